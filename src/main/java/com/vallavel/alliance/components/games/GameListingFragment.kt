/*
 * Shows a list of games backed by one of two view models, chosen by the "schedule_type" argument.
 * handleArguments sets mScheduleType, and getViewModel reads it to pick LeagueScoresViewModel or
 * ScheduleViewModel. The view model's LiveData drives the screen: results fill the adapter and the
 * loading and empty flags, and tab triples rebuild the TabLayout. Tab taps go back to the view
 * model, and a liveGroup change triggers regrouping. The first list update can scroll once to the
 * next game.
 */
package com.vallavel.alliance.components.games

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.components.games.leaguescores.LeagueScoresViewModel
import com.vallavel.alliance.components.games.schedule.ScheduleViewModel
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.google.android.material.tabs.TabLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class GameListingFragment : AllianceListFragment() {

    /**
     * Set after the first list change whatever happens there, so the auto-scroll runs at most once
     * per fragment instance and later refreshes never jump.
     */
    private var mHasScrolledToGame = false
    lateinit var mViewModel: GameViewModel
    /**
     * Stays SCHEDULE unless arguments say otherwise; every type except LEAGUESCORES maps to
     * ScheduleViewModel.
     */
    var mScheduleType: ScheduleType? = ScheduleType.SCHEDULE

    companion object {
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): GameListingFragment {
            return GameListingFragment().apply {
                this.arguments = arguments
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swipe-refresh starts enabled; setUpTabs may switch it off again depending on tab count.
        mRefreshLayout?.run {
            isEnabled = true
        }
    }

    /**
     * Picks the view model matching the schedule type.
     */
    override fun getViewModel() {
        // ViewModelProvider(this) scopes the instance to this fragment, so the same type returns
        // the same view model across recreation.
        mViewModel = when (mScheduleType) {
            ScheduleType.LEAGUESCORES -> {
                ViewModelProvider(this).get(LeagueScoresViewModel::class.java)
            }
            else -> {
                ViewModelProvider(this).get(ScheduleViewModel::class.java)
            }
        }
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setupAdapter() {
        mAdapter = object : GameRecyclerAdapter(mViewModel) {
            override fun onCurrentListChanged(previousList: MutableList<Any?>, currentList: MutableList<Any?>) {
                super.onCurrentListChanged(previousList, currentList)
                val component = mComponent

                // Once data has been loaded, scroll to the next game if the component is configured to do so.
                if (component?.getStringConfiguration("key_game_handling") == "scroll_to_game" && !mHasScrolledToGame) {
                    // Only Game entries are searched, and the first one flagged is_next_game wins.
                    val activeGameIndex = currentList.indexOfFirst {
                        (it as? Game)?.is_next_game == true
                    }
                    scrollToActivePosition(activeGameIndex)
                }

                // Also set when scrolling is not configured, so a later configuration change
                // cannot trigger a scroll.
                mHasScrolledToGame = true
            }
        }
    }

    private fun scrollToActivePosition(activePosition: Int?) {
        val layoutManager = mRecyclerView.layoutManager
        // A null position falls back to the top of the list.
        layoutManager?.scrollToPosition(activePosition ?: 0)
    }

    override fun setupRecyclerDividers() {
        // A transparent divider of divider_schedule height works as plain spacing between rows.
        val dividerConfig = HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(com.vallavel.alliance.core.R.dimen.divider_schedule)
                .colorResId(android.R.color.transparent)
                .build()
        mRecyclerView.addItemDecoration(dividerConfig)
    }

    override fun setupViewModelListeners() {
        mViewModel.apply {
            addInternalDataObserver(this@GameListingFragment)

            /**
             * This will register objects from the response model for binding to views.
             */
            results.observe(this@GameListingFragment) {
                mAdapter.submitList(it)
                binding.isLoading = false
                // True for both a null and an empty list.
                binding.isEmpty = it.isNullOrEmpty()

                onRefreshComplete()
            }

            tabs.observe(this@GameListingFragment) { tabs ->
                val tabNames = tabs.map { it.first }
                val tabDescriptions = tabs.map { it.third }
                setUpTabs(tabNames, tabDescriptions)
            }

            onClickDeepLink.observe(this@GameListingFragment) {
                it?.let {
                    PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it))
                }
            }

            liveGroup.observe(this@GameListingFragment) {
                recomputeGamesInGrouping()
            }
        }
    }

    override fun handleConfiguration(configuration: Map<String, Configuration>) {
        super.handleConfiguration(configuration)

        // The current persona's lookup key becomes the view model's filter key.
        AppPersonaProvider.getCurrentPersona() { currentPersona->
            mViewModel.setFilterKey(currentPersona.lookupKey)
        }
    }

    /**
     * This listener observes user tab selection and passes it to the view model.
     */
    private var mOnTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab?) {
            //no-op
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            //no-op
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                mViewModel.onTabSelected(tab.position, tab.text.toString())
            }
        }
    }

    private fun setUpTabs(tabNames: List<String>, tabContentDescriptions: List<String>) {
        mTabs.removeAllTabs()
        // The listener is detached while tabs are removed, added and selected, so those changes
        // are not reported to the view model as user taps; it is reattached at the end.
        mTabs.removeOnTabSelectedListener(mOnTabSelectedListener)

        for ((index, tabName) in tabNames.withIndex()) {
            val newTab = mTabs.newTab().apply {
                text = tabName
                // When there are fewer descriptions than names, the tab name is reused, e.g. three
                // names and two descriptions give the third tab its name as description.
                contentDescription = if (index in 0..tabContentDescriptions.lastIndex) {
                    tabContentDescriptions[index]
                } else {
                    tabName
                }
            }

            // Tabs are added unselected so the selection is decided once, from liveGroup, below.
            mTabs.addTab(newTab, false)
        }

        mTabs.visibility = View.VISIBLE
        // Selects the tab whose label equals the view model's current liveGroup value.
        mTabs.selectTab(mTabs.getTabAt(tabNames.indexOf(mViewModel.liveGroup.value)))
        mRefreshLayout?.run {
            isEnabled = mTabs.tabCount <= 6 // Swipe-refresh is disabled when there are more than six tabs
        }
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        activity?.runOnUiThread {
            val selectedTab = mTabs.getTabAt(mTabs.selectedTabPosition)
            selectedTab?.select()
        }
        mTabs.addOnTabSelectedListener(mOnTabSelectedListener)
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun handleArguments() {
        super.handleArguments()

        arguments?.let {
            // A missing or differently typed value falls back to SCHEDULE.
            mScheduleType = (it.getSerializable("schedule_type") as? ScheduleType) ?: ScheduleType.SCHEDULE
        }
    }
}
