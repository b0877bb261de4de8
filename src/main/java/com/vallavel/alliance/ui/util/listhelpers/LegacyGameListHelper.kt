/*
 * Builds the text and theme lookup keys for a game row in schedule lists. The color methods return
 * key strings rather than colors, prefixed by the component's lookup key.
 * getGameInformationLinesText is the entry point for the two-line summary. It reads the current
 * time once and builds line one from the start time. Line two comes either from a translated
 * status override or from the private line-two builder. getGameScoreColor picks a win or lose
 * color key for each team side.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.LocaleProvider
import com.vallavel.alliance.ui.util.DateUtil
import java.util.Calendar
import java.util.Date

object LegacyGameListHelper {

    @JvmStatic
    fun getHeaderBackgroundColorList(component: Component?, game: Game): String {
        // A null component or a null lookup key falls back to team_schedule, so a null component
        // with a game in progress gives team_schedule.next_live_header_background_color.
        val lookupKey = component?.lookupKey ?: "team_schedule"
        return if (game.isInProgress) {
            "$lookupKey.next_live_header_background_color"
        } else {
            "$lookupKey.default_header_background_color"
        }
    }

    @JvmStatic
    fun getHeaderTextColorList(component: Component?, game: Game): String {
        val lookupKey = component?.lookupKey ?: "team_schedule"
        // Unlike the background key, the text color also switches for the next game, so an
        // upcoming next game gets the live text color over the default background.
        return if (game.isInProgress || game.is_next_game) {
            "$lookupKey.next_live_header_text_color"
        } else {
            "$lookupKey.default_header_text_color"
        }
    }

    @JvmStatic
    fun getGameInformationLinesText(component: Component?, game: Game): String {
        // Captured once and passed to both lines so they judge the game against the same instant.
        val currentDateTime = Calendar.getInstance().time

        // A non-empty status translation key replaces the computed second line entirely; line one
        // is still built from the start time.
        val scheduleString = if (!game.statusTranslationKey.isNullOrEmpty()) {
             getGameInformationLineOneText(game, currentDateTime) + "\n" + 
                              LanguageProvider.getString(game.statusTranslationKey!!, false)
        } else {
             getGameInformationLineOneText(game, currentDateTime) + "\n" +
                              getGameInformationLineTwoText(component, game, currentDateTime)
        }

        return scheduleString
    }

    @JvmStatic
    private fun getGameInformationLineOneText(game: Game, currentTime: Date): String {
        // Games that started before now and are not final show their translated display status;
        // every other game shows its start date in the schedule date format, using the current
        // language's locale.
        return when {
            // Live Game
            game.startsAt.before(currentTime) && !game.isFinal -> {
                LanguageProvider.getString(game.getDisplayStatus(), false)
            }

            // Completed game
            game.startsAt.before(currentTime) && game.isFinal -> {
                DateUtil.getOutputDateString(
                    game.startsAt,
                    CoreModule.appContext.getString(R.string.schedule_game_date_format),
                    LocaleProvider.languageToLocale(LanguageProvider.getCurrentLanguage())
                )
            }

            else -> {
                // handle any other game state with a simple date time string
                DateUtil.getOutputDateString(
                    game.startsAt,
                    CoreModule.appContext.getString(R.string.schedule_game_date_format),
                    LocaleProvider.languageToLocale(LanguageProvider.getCurrentLanguage())
                )
            }
        }
    }

    @JvmStatic
    private fun getGameInformationLineTwoText(component: Component?, game: Game, currentTime: Date): String {
        // Shows the phase and clock, the status, or the start time with the location for team schedules.
        val scheduleTimeOrLocation = StringBuilder()
        // True when there is no component or its filter_games_by setting is team; only then is the
        // venue appended to an upcoming game's time.
        val isTeamComponent = component == null || component.getStringConfigurationOrNull("filter_games_by") == "team"

        // Unlike line one, this uses the game's own isInProgress and isPast flags rather than
        // comparing the start time to currentTime.
        when {
            game.isInProgress -> {
                scheduleTimeOrLocation.append(LanguageProvider.getString(game.phase, false))
                // The clock is appended only when present and non-empty, giving the phase followed
                // by " - 12:34"; otherwise the phase stands alone.
                game.clock?.takeIf { it.isNotEmpty() }?.let { clock ->
                    scheduleTimeOrLocation.append(" - $clock")
                }
            }

            game.isPast -> {
                scheduleTimeOrLocation.append(LanguageProvider.getString(game.getDisplayStatus(), false))
            }

            else -> {
                // Upcoming games show the start time as hour, minutes and AM/PM, such as 7:30 PM,
                // in the current language's locale.
                scheduleTimeOrLocation.append(
                    DateUtil.getOutputDateString(
                        game.startsAt,
                        "h:mm a",
                        LocaleProvider.languageToLocale(LanguageProvider.getCurrentLanguage())
                    )
                )
                if (isTeamComponent) {
                    scheduleTimeOrLocation.append(" - ${LanguageProvider.getString(game.playedAt)}")
                }
            }
        }

        return scheduleTimeOrLocation.toString()
    }

    @JvmStatic
    fun getGameScoreColor(game: Game, team: Int): String {
        // In a final game, team 1 gets the win key when teamOneDidWin is true and team 2 gets the
        // opposite. Unplayed games use the win key for both sides, and any other state, such as an
        // in-progress game, gets the lose key. A final game with a team other than 1 or 2 falls
        // through to the later branches.
        return when {
            game.isFinal && team == 1 -> {
                if (game.teamOneDidWin()) "game_win_score_color" else "game_lose_score_color"
            }
            game.isFinal && team == 2 -> {
                if (game.teamOneDidWin()) "game_lose_score_color" else "game_win_score_color"
            }
            game.isUnplayed -> "game_win_score_color"
            else -> "game_lose_score_color"
        }
    }
}
