package com.vallavel.alliance.components.games

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.games.helpers.ScheduleMode
import com.vallavel.alliance.components.games.util.ScheduleHelper
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.util.CalendarUtils
import com.apollographql.apollo.fetcher.ResponseFetcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base of the team schedule and league scores lists. Subclasses load the games; this class groups
 * them as the component's schedule mode says: by day (TEAM), or under month or week tabs, where
 * liveGroup holds the label of the selected tab and results list that tab's games by day, after
 * the pinned key game when one is configured.
 */
abstract class GameViewModel : ContentViewModel() {

    var scheduleMode: ScheduleMode = ScheduleMode.TEAM
    val liveGroup = MutableLiveData<String?>()
    val tabs = MutableLiveData<List<Triple<String, String, String>>>()
    protected val mLiveData = MutableLiveData<List<Any>>()

    abstract suspend fun loadGames(cachePolicy: ResponseFetcher, callback: (MutableList<Any>) -> Unit)

    override fun loadConfigurations(component: Component) {
        super.loadConfigurations(component)
        if (component.getStringConfigurationOrNull("filter_games_by") != null) {
            scheduleMode = ScheduleHelper.getScheduleMode(component)
        }
    }

    override fun loadData(skipCache: Boolean) {
        viewModelScope.launch {
            try {
                loadGames(cachePolicy(skipCache)) { games ->
                    games.filterIsInstance<Game>().forEach { it.setupTransientFields(NEXT_GAME_HOURS) }
                    mLiveData.value = games
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The previous values stay in place and are published again so loading can finish.
                Timber.e(e, "Something went wrong with this request")
                results.value = results.value ?: emptyList()
            }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            recomputeResultList()
        }
    }

    private fun games(): MutableList<Game> =
        mLiveData.value?.filterIsInstance<Game>()?.sortedBy { it.startsAt }?.toMutableList() ?: mutableListOf()

    override fun recomputeResultList() {
        if (mLiveData.value == null) return
        val games = games()
        ScheduleHelper.setNextGame(mComponent, games)

        val groups = when (scheduleMode) {
            ScheduleMode.TEAM -> emptyList()
            ScheduleMode.LEAGUE_WEEKS -> ScheduleHelper.getWeeksList(games)
            else -> CalendarUtils.getScheduleMonths(games)
        }
        if (groups.isNotEmpty() && groups.none { it.first == liveGroup.value }) {
            // Opens on the tab of the key game, else the current month, else the first tab.
            val keyGame = games.firstOrNull { it.is_next_game }
            val label = when {
                scheduleMode == ScheduleMode.LEAGUE_WEEKS -> keyGame?.week
                keyGame != null -> CalendarUtils.getDateField(keyGame.startsAt, type = java.util.Calendar.MONTH)
                else -> CalendarUtils.getCurrentMonth()
            }
            liveGroup.value = groups.firstOrNull { it.first == label }?.first ?: groups.first().first
        }
        tabs.value = groups
        recomputeGamesInGrouping()
    }

    /**
     * Lists the games of the selected tab (all games without tabs) by day.
     */
    fun recomputeGamesInGrouping() {
        val games = games()
        val section = when (scheduleMode) {
            ScheduleMode.TEAM -> GamesInSection().apply { this.games = games }
            ScheduleMode.LEAGUE_WEEKS -> ScheduleHelper.getGameSectionForWeek(games, liveGroup.value)
            else -> {
                val month = tabs.value?.firstOrNull { it.first == liveGroup.value }
                ScheduleHelper.getGameSectionForMonth(games, month?.first, month?.second)
            }
        }
        val list = ScheduleHelper.getHeaderGame(mComponent, games)
        list.addAll(ScheduleHelper.computeResultItemsByDay(section.games))
        results.value = list
    }

    fun onTabSelected(position: Int, label: String) {
        Timber.v("Schedule tab $position selected")
        liveGroup.value = label
    }

    companion object {
        /** Hours after its start that a game stays the key game (nextGameShownUntil). */
        const val NEXT_GAME_HOURS = 3
    }
}
