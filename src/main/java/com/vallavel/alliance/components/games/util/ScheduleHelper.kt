/*
 * Turns a list of Game objects and a Component's configuration into the parts of a schedule
 * screen. These are the schedule mode, the game highlighted as next, an optional pinned header
 * block, month or week sections, a week tab list, and a day-by-day list with date Header rows.
 * setNextGame sets is_next_game, which getHeaderGame reads, so setNextGame has to run first for a
 * pinned header to appear. List results mix Header and Game items in one LinkedList<Any>.
 */
package com.vallavel.alliance.components.games.util

import com.vallavel.alliance.components.games.GamesInSection
import com.vallavel.alliance.components.games.helpers.ScheduleMode
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.LocaleProvider
import com.vallavel.alliance.sys.util.CalendarUtils
import com.vallavel.alliance.ui.util.DateUtil
import com.vallavel.alliance.ui.util.isInFuture
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.TimeZone

object ScheduleHelper {

    /**
     * "filter_games_by" defaults to "team" when unset, and any unknown value falls back to TEAM.
     * For example, league with week gives LEAGUE_WEEKS, league with no "tab_by" gives
     * LEAGUE_MONTHS, and team with week gives TEAM.
     */
    fun getScheduleMode(component: Component): ScheduleMode {
        val filterType = component.getStringConfigurationOrNull("filter_games_by") ?: "team"
        val tabType = component.getStringConfigurationOrNull("tab_by")

        return when (filterType) {
            "team" -> {
                when (tabType) {
                    "month" -> ScheduleMode.TEAM_MONTHS
                    else -> ScheduleMode.TEAM
                }
            }
            "league" -> {
                when (tabType) {
                    "month" -> ScheduleMode.LEAGUE_MONTHS
                    "week" -> ScheduleMode.LEAGUE_WEEKS
                    else -> ScheduleMode.LEAGUE_MONTHS
                }
            }
            else -> {
                ScheduleMode.TEAM
            }
        }
    }

    /**
     * Does nothing unless "key_game_handling" is configured. It flags the first game in list order
     * whose nextGameShownUntil is still in the future. If there is none, it flags the last game
     * only when the persona's team won it. With "scroll_to_game", the chosen game also gets
     * shouldScrollToGame, even when the last game was not flagged.
     */
    fun setNextGame(component: Component?, games: MutableList<Game>) {
        val keyGameHandling = component?.getStringConfigurationOrNull("key_game_handling")

        if (keyGameHandling != null) {

            val futureGames = games.filter { it.nextGameShownUntil.isInFuture() }

            val nextToHighlight = if (futureGames.isNotEmpty()) {
                futureGames.first().apply { is_next_game = true }
            } else {
                games.lastOrNull()
                        ?.also { lastGame ->
                            if (lastGame.didPersonaTeamWin())
                                lastGame.is_next_game = true
                        }
            }

            nextToHighlight?.apply {
                if (keyGameHandling == "scroll_to_game") {
                    shouldScrollToGame = true
                }
            }
        }
    }

    /**
     * Returns each non-null season type key once, in the order first seen.
     */
    fun getSeasonTypes(games: MutableList<Game>): List<String> {
        return games.mapNotNull { it.seasonTypeTranslationKey }.distinct()
    }

    /**
     * Formats the date with the app's schedule_game_date_format string in the locale of the
     * current language.
     */
    fun getDateForHeader(date: Date): String {

        return DateUtil.getOutputDateString(
                date,
                CoreModule.appContext.getString(R.string.schedule_game_date_format),
                LocaleProvider.languageToLocale(LanguageProvider.getCurrentLanguage())
        )
    }

    /**
     * Returns an empty list unless "key_game_handling" is "pin_to_top" and some game is already
     * flagged is_next_game. Otherwise it returns a label Header followed by that game. The label
     * is chosen in this order: in progress gives the live text, final gives the last game text, a
     * persona team win gives the built-in last game string with no config override, and anything
     * else gives the next up text. Configured texts are uppercased.
     */
    fun getHeaderGame(component: Component?, games: MutableList<Game>): MutableList<Any> {

        val mutableList = LinkedList<Any>()

        if (component?.getStringConfigurationOrNull("key_game_handling") == "pin_to_top") {

            // This is a game "header" that is not a real header
            games.firstOrNull { it.is_next_game }?.let { game_header ->
                if (game_header.isInProgress) {
                    mutableList.add(
                            Header(component.getStringConfigurationOrNull("live_game_text")?.uppercase()
                                    ?: LanguageProvider.getString(R.string.live_game, true),
                                    "schedule_group_header_text_color",
                                    "schedule_group_header_background_color"
                            )
                    )
                } else if (game_header.isFinal) {

                    mutableList.add(
                            Header(component.getStringConfigurationOrNull("last_game_text")?.uppercase()
                                    ?: LanguageProvider.getString(R.string.last_game, true),
                                    "schedule_group_header_text_color",
                                    "schedule_group_header_background_color"
                            )
                    )

                } else if (game_header.didPersonaTeamWin()) {

                    mutableList.add(
                            Header(LanguageProvider.getString(R.string.last_game, true),
                                    "schedule_group_header_text_color",
                                    "schedule_group_header_background_color"
                            )
                    )

                } else {
                    mutableList.add(
                            Header(component.getStringConfigurationOrNull("next_up_text")?.uppercase()
                                    ?: LanguageProvider.getString(R.string.next_game, true),
                                    "schedule_group_header_text_color",
                                    "schedule_group_header_background_color"
                            )
                    )
                }

                mutableList.add(game_header)
            }
        }
        return mutableList
    }

    /**
     * Keeps games whose start month and year, read through CalendarUtils.getDateField, equal the
     * given values. A null games list leaves section.games at the GamesInSection default.
     */
    fun getGameSectionForMonth(games: MutableList<Game>?, currentMonth: String?, currentYear: String?): GamesInSection {
        val section =
                GamesInSection(
                        month = currentMonth,
                        year = currentYear
                )

        if (games != null) {
            section.games = games.filter {
                // = month
                CalendarUtils.getDateField(it.startsAt, type = Calendar.MONTH) == section.month &&
                        // = year
                        CalendarUtils.getDateField(it.startsAt, type = Calendar.YEAR) == section.year

            }.toMutableList()
        }

        return section
    }

    /**
     * Matches on exact week equality, so a null currentWeek selects games whose week is null.
     */
    fun getGameSectionForWeek(games: MutableList<Game>?, currentWeek: String?): GamesInSection {
        val section =
                GamesInSection(currentWeek)

        if (games != null) {
            section.games = games.filter {
                it.week == currentWeek
            }.toMutableList()
        }

        return section
    }

    /**
     * Each distinct non-null week, in first-seen order, becomes a Triple of the week, an empty
     * string and its zero-based position as text. For example, weeks "1", "1", "2" give positions
     * "0" and "1".
     */
    fun getWeeksList(games: MutableList<Game>): MutableList<Triple<String, String, String>> {
        return games.mapNotNull { it.week }
                .distinct()
                .mapIndexed { index, week ->
                    Triple(week, "", index.toString())
                }.toMutableList()

    }

    /*
      Lists the games with a date header before each new day
    */
    fun computeResultItemsByDay(games: MutableList<Game>): MutableList<Any> {
        val mutableList = LinkedList<Any>()

        // Both calendars use the device's default time zone, so day boundaries follow local time.
        var previousCal: Calendar = Calendar.getInstance(TimeZone.getDefault())
        var nextCal: Calendar = Calendar.getInstance(TimeZone.getDefault())

        // Add the first header
        if (games.isNotEmpty()) {
            previousCal.time = games.first().startsAt

            mutableList.add(Header(getDateForHeader(games.first().startsAt),
                    "schedule_group_header_text_color",
                    "schedule_group_header_background_color"))
        }

        games.forEach { game ->
            nextCal.time = game.startsAt
            // The first game matches previousCal set above, so it gets no duplicate header. A new
            // header appears only when a game's day of year differs from the last header's.
            if (previousCal.get(Calendar.DAY_OF_YEAR) != nextCal.get(Calendar.DAY_OF_YEAR)) {
                // Add a header when the day changes
                mutableList.add(Header(
                        getDateForHeader(game.startsAt),
                        "schedule_group_header_text_color",
                        "schedule_group_header_background_color"
                ))

                // previousCal advances only when the day changes, which keeps later games from the
                // same day under one header.
                previousCal.time = game.startsAt
            }
            mutableList.add(game)
        }

        return mutableList
    }

}
