/*
 * Shows a roster list through the base list fragment's hooks. The fragment gets a RosterViewModel,
 * filters it by the current persona's lookup key, and feeds the adapter from the view model's
 * results. It clears the loading state, sets the empty state and ends the refresh each time
 * results arrive. Deep link clicks reported by the view model open as VIEW intents, and dividers
 * come from roster dimension resources.
 */
package com.vallavel.alliance.components.roster

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.core.R

class RosterListingFragment: AllianceListFragment() {

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): RosterListingFragment {
            val rosterListingFragment = RosterListingFragment()
            rosterListingFragment.arguments = arguments
            return rosterListingFragment
        }
    }

    var sort: String = "LastName ASC"
    lateinit var mViewModel: RosterViewModel

    override fun getViewModel() {
        // The view model is scoped to this fragment and lives as long as the fragment does.
        mViewModel = ViewModelProvider(this).get(RosterViewModel::class.java)

        // The filter key is set inside the persona callback, so the view model may run briefly
        // without it.
        AppPersonaProvider.getCurrentPersona { persona ->
            mViewModel.setFilterKey(persona.lookupKey)
        }
    }


    override fun setupAdapter() {
        // mViewModel is lateinit, so getViewModel must run before this or access throws.
        mAdapter = RosterRecyclerAdapter(mViewModel)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)

        mViewModel.results.observe(this, Observer { results ->
            mAdapter.submitList(mViewModel.results.value)
            binding.isLoading = false
            // A null or empty result list both show the empty state.
            binding.isEmpty = results.isNullOrEmpty()
            onRefreshComplete()
        })

        mViewModel.onClickDeepLink.observe(this, Observer { uri ->
            uri?.let { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
        })
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setComponentToViewModel(component: Component){
        mViewModel.setComponent(component)
    }

    override fun setupRecyclerDividers() {
        mRecyclerView.addItemDecoration(
            AllianceHorizontalDividerItemDecoration.Builder(context)
                    .sizeResIds(
                            R.dimen.divider_roster,
                            R.dimen.divider_roster_marketing
                    )
                    .colorResId(
                            android.R.color.darker_gray,
                            android.R.color.transparent
                    )
                    .build()
        )
    }
}
