/*
 * Lists the team's coaches (component key "coach_listing") with the component's marketing cards
 * on top; a tap opens the component's on_tap_deeplink for that coach.
 */
package com.vallavel.alliance.components.coaches

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.components.media.MediaDiffCallback
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.viewmodel.PersonViewModel
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment

/**
 * Fills the AllianceListFragment hooks for the coach list. The adapter is built on mViewModel, so
 * getViewModel must run before setupAdapter.
 */
class CoachesListingFragment : AllianceListFragment() {

    /**
     * Set in getViewModel; reading it earlier throws, because it is lateinit.
     */
    lateinit var mViewModel: CoachesViewModel

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): CoachesListingFragment {
            // The arguments default to an empty bundle, so the fragment always has one.
            return CoachesListingFragment().apply { this.arguments = arguments }
        }
    }

    override fun getViewModel() {
        mViewModel = ViewModelProvider(this).get(CoachesViewModel::class.java)
    }

    override fun setupAdapter() {
        // Needs mViewModel, so getViewModel must already have run.
        mAdapter = CoachesRecyclerAdapter(mViewModel)
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)

        // Each published list ends the loading state and calls onRefreshComplete, whether or not
        // the list is empty.
        mViewModel.results.observe(this) { coaches ->
            mAdapter.submitList(coaches)
            binding.isLoading = false
            // A null list also counts as empty.
            binding.isEmpty = coaches.isNullOrEmpty()
            onRefreshComplete()
        }

        // A null deep link is skipped. Any other is opened as an ACTION_VIEW intent through
        // PackageUtils.safeLaunchIntent.
        mViewModel.onClickDeepLink.observe(this) { deepLink ->
            deepLink?.let { PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it)) }
        }
    }
}

/**
 * Sets the base PersonViewModel's subscription name and person type to the coach values.
 */
class CoachesViewModel : PersonViewModel() {
    init {
        mSubscriptionName = "coach-listing"
        mPersonType = PersonType.COACH
    }
}

/**
 * Items are typed Any because marketing cards and people share one list, and MediaDiffCallback
 * compares them.
 */
class CoachesRecyclerAdapter(viewModel: CoachesViewModel) : DataBindingAdapter<Any>(MediaDiffCallback()) {
    init {
        mContentViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int {
        // Marketing cards and card groups take their own layouts; every other item is shown as a
        // person row.
        return when (val item = getItem(position)) {
            is MarketingCard -> R.layout.list_item_marketing_card
            is MarketingCardGroup -> layoutForMarketingCardGroup(item)
            else -> R.layout.list_item_person
        }
    }
}
