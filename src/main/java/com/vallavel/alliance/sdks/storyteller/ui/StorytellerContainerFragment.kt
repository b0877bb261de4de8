/*
 * Embeds a Storyteller home or clips screen as a child fragment, chosen by the "data_host"
 * argument. handleArguments reads host and group_uuid to resolve mComponent and the toolbar menus.
 * onCreateView inflates the container layout, and onResume adds the child fragment.
 * loadStorytellerScreen depends on the host and mComponent that handleArguments fills in.
 */
package com.vallavel.alliance.sdks.storyteller.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallavel.alliance.core.databinding.FragmentWithContainerBinding
import com.vallavel.alliance.sdks.storyteller.R
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.ui.home.StorytellerHomeFragment
import com.torsano.ui.pager.StorytellerClipsFragment

class StorytellerContainerFragment : AllianceFragment() {

    private var host: String? = null
    /**
     * Per-instance guard so the child is added on the first resume only.
     */
    private var mHasLoadedStorytellerScreen = false
    var binding: FragmentWithContainerBinding? = null

    companion object {
        @JvmStatic
        fun create(args: Bundle? = Bundle()): StorytellerContainerFragment {
            val fragment = StorytellerContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun handleArguments() {
        super.handleArguments()

        host = arguments?.getString("data_host")
        // group_uuid is passed even when absent, so the lookup always uses the two-argument form.
        mComponent = ComponentProvider.component(host, arguments?.getString("group_uuid"))
        setOptionsMenu(mComponent?.navigation("top_bar_links")?.menu)
        setLeftOptionsMenu(mComponent?.navigation("alt_links")?.menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWithContainerBinding.inflate(inflater, container, false)
        mRootViewGroup = binding!!.root

        return mRootViewGroup
    }

    override fun onResume() {
        if (!mHasLoadedStorytellerScreen) {
            mHasLoadedStorytellerScreen = true
            // After recreation the flag starts false again, but the fragment manager may already
            // have restored the child; this check prevents adding a second one.
            if (childFragmentManager.findFragmentById(R.id.fragment_container_view) == null) {
                loadStorytellerScreen()
            }
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOrHideToolbar()
    }

    private fun showOrHideToolbar() {
        // Only a top-level instance, not one nested in another fragment, calls
        // hideOrShowToolbar(false) on an AllianceToolbarActivity host.
        if (parentFragment == null) {
            val activity = activity as? AllianceToolbarActivity
            activity?.hideOrShowToolbar(false)
        }
    }

    private fun loadStorytellerScreen() {
        // For example, "storyteller_embedded_clips" with no collection_id creates
        // StorytellerClipsFragment.create(""); any unknown host adds a bare AllianceFragment.
        val fragment = when (host) {
            "storyteller_embedded_screen" -> {
                val screenKey = mComponent?.getStringConfiguration("screen_key") ?: ""
                StorytellerHomeFragment.create(screenKey, null, StorytellerListViewStyle.LIGHT)
            }
            "storyteller_embedded_clips" -> {
                val collectionId = mComponent?.getStringConfiguration("collection_id") ?: ""
                StorytellerClipsFragment.create(collectionId)
            }
            else -> {
                AllianceFragment()
            }
        }

        // commit schedules the transaction rather than running it immediately.
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container_view,
                fragment
            )
            .commit()
    }
}
