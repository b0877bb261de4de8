/*
 * Shows the cheerleader roster as a two-column grid, filling the list fragment's hooks. It obtains
 * CheerleaderRosterViewModel, gives it the component, and feeds its results into
 * CheerleaderRosterRecyclerAdapter. getViewModel must run before setupAdapter, loadData and the
 * listeners, because they all read the lateinit mViewModel. Each results update clears the loading
 * state, sets the empty flag and ends the refresh. A deep-link click opens a VIEW intent.
 */
package com.vallavel.alliance.components.cheerleaders

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.views.decorations.GridItemEqualSpacingDecoration

class CheerleaderRosterFragment : AllianceListFragment() {

    lateinit var mViewModel: CheerleaderRosterViewModel

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): CheerleaderRosterFragment {
            val cheerleaderRosterFragment = CheerleaderRosterFragment()
            cheerleaderRosterFragment.arguments = arguments
            return cheerleaderRosterFragment
        }
    }

    override fun getViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        mViewModel = ViewModelProvider(
            this@CheerleaderRosterFragment
        ).get(CheerleaderRosterViewModel::class.java)
    }

    override fun setupRecyclerLayoutManager() {

        // Headers and marketing cards span both columns, cheerleaders take one
        val manager = GridLayoutManager(lifecycleActivity as Context, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mRecyclerView.adapter?.getItemViewType(position)

                // View types are layout ids from the adapter's getItemViewType. If the adapter is
                // null or the type is unknown, the else branch gives one column.
                return when (viewType) {
                    R.layout.list_item_marketing_card,
                    R.layout.list_item_header,
                    R.layout.list_item_marketing_card_group,
                    R.layout.list_item_marketing_card_group_card -> 2
                    R.layout.grid_item_cheerleader -> 1
                    else -> 1
                }
            }
        }

        mRecyclerView.layoutManager = manager
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun setupRecyclerDividers() {
        // Spacing comes from a dimension resource so that grid cells keep equal gaps in both
        // columns.
        mRecyclerView.addItemDecoration(
            GridItemEqualSpacingDecoration
                .Builder(lifecycleActivity as Context)
                .setSizeResId(R.dimen.divider_cheer_roster)
                .build()
        )
    }

    override fun setupAdapter() {
        mAdapter = CheerleaderRosterRecyclerAdapter(mViewModel)
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupViewModelListeners() {

        mViewModel.addInternalDataObserver(this@CheerleaderRosterFragment)

        // people is the same list as results.value. A null or empty list turns on the empty state,
        // and refresh ends on every update.
        mViewModel.results.observe(this, Observer { people ->
            mAdapter.submitList(mViewModel.results.value)
            binding.isLoading = false
            binding.isEmpty = people.isNullOrEmpty()

            onRefreshComplete()
        })

        mViewModel.onClickDeepLink.observe(this, Observer<Uri>{ deepLink ->
            deepLink?.let {
                PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, deepLink))
            }
        })
    }
}
