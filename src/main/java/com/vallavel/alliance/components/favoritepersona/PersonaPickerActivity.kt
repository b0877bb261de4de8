/*
 * Lets the user choose a favorite persona from the release's personas. The choice becomes the
 * favorite and the current persona, and its initial deep link opens; when the picker is a step of
 * the onboarding flow ("onboarding_flow" extra), the flow continues instead.
 */
package com.vallavel.alliance.components.favoritepersona

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity
import com.vallavel.alliance.ui.adapters.DataBindingAdapter

/**
 * Builds its list in code: a RecyclerView is added to root_container, fed by
 * PersonaPickerViewModel's results, and taps come back through picked.
 */
class PersonaPickerActivity : AllianceToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProvider(this).get(PersonaPickerViewModel::class.java)
        val adapter = PersonaListAdapter(viewModel)
        findViewById<ViewGroup>(R.id.root_container).addView(RecyclerView(this).apply {
            // The fixed id lets the list's view state, such as its scroll position, be saved and
            // restored.
            id = R.id.alliance_listview
            layoutManager = LinearLayoutManager(this@PersonaPickerActivity)
            this.adapter = adapter
        })

        viewModel.results.observe(this) { adapter.submitList(it) }
        // A tap on a persona sets picked, which arrives here.
        viewModel.picked.observe(this) { persona -> onPersonaPicked(persona) }
        viewModel.loadData()
    }

    override fun setupMainViewBinding() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    private fun onPersonaPicked(persona: Persona) {
        // The updates run in sequence. The current persona is updated only after the favorite
        // update calls back, and the screen acts only once both are done.
        AppPersonaProvider.updateFavoritePersonaIfNeeded(persona.lookupKey) {
            AppPersonaProvider.updateCurrentPersonaIfNeeded(persona.lookupKey) { current ->
                if (intent.hasExtra("onboarding_flow")) {
                    // In the onboarding flow, the picker is recorded as viewed under
                    // favorite_persona_selector before OnboardingActivity starts.
                    OnboardingUtil.get().saveScreenViewed("favorite_persona_selector")
                    startActivity(Intent(this, OnboardingActivity::class.java))
                } else {
                    // Without an initial deep link the picker just closes. With one,
                    // finishAffinity also closes the activities below it in the task before the
                    // deep link is launched.
                    current.initialDeepLink?.let {
                        finishAffinity()
                        PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
                // Runs in every branch, including after finishAffinity.
                finish()
            }
        }
    }
}

/**
 * The personas shown by the picker, in release order; a tap reports the persona through picked.
 */
class PersonaPickerViewModel : ContentViewModel() {
    val picked = androidx.lifecycle.MutableLiveData<Persona>()

    /**
     * The list comes from the release's personas sorted by position, and it is set when the
     * release callback runs.
     */
    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppStoreRelease { release ->
            results.value = release.personas.values.sortedBy { it.position }
        }
    }

    /**
     * There is no internal data to observe or recompute, because loadData sets results directly.
     */
    override fun addInternalDataObserver(observer: LifecycleOwner) {}

    override fun recomputeResultList() {}

    override fun handleItemClick(item: Any) {
        // Taps on anything other than a Persona are ignored.
        if (item is Persona) picked.value = item
    }
}

class PersonaListAdapter(viewModel: PersonaPickerViewModel) : DataBindingAdapter<Any>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Two non-Persona items both give a null key, so they count as the same item.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as? Persona)?.lookupKey == (newItem as? Persona)?.lookupKey
    /**
     * Contents match only for the same instance, so every new Persona object rebinds its row.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
}) {
    init {
        mContentViewModel = viewModel
    }

    // Every item uses the persona row layout.
    override fun getItemViewType(position: Int): Int = R.layout.list_item_persona_list
}
