/*
 * Checks GameViewModel's grouping using a subclass whose loading step returns three fixed games
 * out of date order. The results therefore show only the view model's sorting, tabs and key-game
 * handling. load applies the component config, attaches a resumed owner and regroups on tab
 * changes as the fragment does. It then loads and drains the main looper before the test reads
 * tabs, liveGroup and results.
 */
package com.vallavel.alliance.components

import com.apollographql.apollo.fetcher.ResponseFetcher
import com.vallavel.alliance.components.games.GameViewModel
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.extras.Header
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GameListingTest {

    /** The schedule's loading step answers with fixed games; grouping is the view model's own. */
    class FixedGames(private val games: List<Game>) : GameViewModel() {
        /**
         * Hands the callback a fresh mutable copy each time, so the view model's changes never
         * reach the shared list.
         */
        override suspend fun loadGames(cachePolicy: ResponseFetcher, callback: (MutableList<Any>) -> Unit) {
            callback(games.toMutableList())
        }
    }

    /**
     * clear() empties every field first, so two calls with the same month and day give equal dates
     * with no seconds left over from the current time.
     */
    private fun date(month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(2030, month, day, 19, 0) }.time

    private fun game(id: String, month: Int, day: Int) = Game().apply {
        this.id = id
        startsAt = date(month, day)
    }

    private val jan = game("jan", Calendar.JANUARY, 5)
    private val feb10 = game("feb10", Calendar.FEBRUARY, 10)
    private val feb20 = game("feb20", Calendar.FEBRUARY, 20)

    private fun load(vararg configs: Pair<String, String>): FixedGames {
        // Given in the order feb20, jan, feb10, so ordered results prove the view model sorts by
        // start time.
        val vm = FixedGames(listOf(feb20, jan, feb10))
        vm.setComponent(component("league_schedule", *configs))
        val owner = ResumedOwner()
        vm.addInternalDataObserver(owner)
        // as GameListingFragment does: a newly selected tab regroups the list
        vm.liveGroup.observe(owner) { vm.recomputeGamesInGrouping() }
        vm.loadData()
        // Runs the work loadData queued on the main looper, so tabs, liveGroup and results hold
        // their values when read.
        ShadowLooper.idleMainLooper()
        return vm
    }

    @Test
    fun monthTabsOpenOnTheKeyGameWhichIsPinnedOnTop() {
        val vm = load("filter_games_by" to "league", "tab_by" to "month", "key_game_handling" to "pin_to_top",
            "next_up_text" to "up next")

        assertEquals(listOf("Jan", "Feb"), vm.tabs.value!!.map { it.first })
        // the key game is the first one not yet over (all are to come)
        assertEquals("Jan", vm.liveGroup.value)
        val rows = vm.results.value!!
        assertEquals("UP NEXT", (rows[0] as Header).text)
        // the pinned key game, then January by day
        assertEquals(listOf(jan, jan), rows.filterIsInstance<Game>())
        assertEquals(listOf(Header::class, Game::class, Header::class, Game::class), rows.map { it::class })

        // Selecting tab 1, labelled Feb; after idling, the list holds all three games in date
        // order.
        vm.onTabSelected(1, "Feb")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(jan, feb10, feb20), vm.results.value!!.filterIsInstance<Game>())
    }

    @Test
    fun teamScheduleListsAllGamesByDayWithoutTabs() {
        val vm = load("filter_games_by" to "team")

        // Team filtering gives an empty tab list, not null.
        assertEquals(emptyList<Any>(), vm.tabs.value)
        val rows = vm.results.value!!
        assertEquals(listOf(jan, feb10, feb20), rows.filterIsInstance<Game>())
        // one date header before each game, all on different days
        assertEquals(listOf(Header::class, Game::class, Header::class, Game::class, Header::class, Game::class),
            rows.map { it::class })
    }
}
