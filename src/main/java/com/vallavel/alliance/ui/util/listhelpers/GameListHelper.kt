/*
 * Turns a Game into the strings, color keys, color ints and dimen ids that schedule list rows
 * bind, for both the team schedule and the league layouts. Each method tests the game's status
 * flags (unplayed, bye, in progress, final, past, upcoming) in a fixed order. A game matching
 * several flags gets the text of the first branch that tests it. Text is translated through
 * LanguageProvider, and dates are formatted by DateUtil in the locale mapped from the current
 * language. The content-description builders reuse the date, side-label and score helpers, then
 * wrap the result as a button label; nothing is kept between calls.
 */
package com.vallavel.alliance.ui.util.listhelpers

import android.content.Context
import androidx.core.content.ContextCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.LocaleProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.util.ContentDescriptionHelper
import com.vallavel.alliance.ui.util.DateUtil

/**
 * Helper methods for applying view data between Game objects and various list views.
 */
object GameListHelper {

    /**
     * As a date pattern, h:mm a gives a 12-hour time with a marker, e.g. 4:20 PM for a 16:20
     * start.
     */
    private const val gameTimeOutputString = "h:mm a"
    /**
     * As a date pattern this gives a weekday and month abbreviation with a two-digit day, e.g. Sat
     * Feb 11.
     */
    private const val gameDateLongOutputString = "E MMM dd"

    /**
     * Returns the color string for background color.
     */
    @JvmStatic fun getHeaderBackgroundColorList(component: Component?, game: Game): String {
        // A null component falls back to the team_schedule prefix for the key. teamSchedule,
        // however, is read from the raw lookupKey, so a null component never takes the next-game
        // branch. Example: key league with a game in progress gives
        // league.next_live_header_background_color. Key team_schedule with an upcoming next game
        // gives the same live key, and everything else gives default_header_background_color.
        val componentKey = component?.lookupKey ?: "team_schedule"
        val teamSchedule = component?.lookupKey == "team_schedule"
        return if (game.isInProgress) {
            "$componentKey.next_live_header_background_color"
        } else if (teamSchedule && game.isUpcoming && game.is_next_game) {
            "$componentKey.next_live_header_background_color"
        } else {
            "$componentKey.default_header_background_color"
        }
    }

    /**
     * Returns the color string for header text color.
     */
    @JvmStatic fun getHeaderTextColorList(component: Component?, game: Game): String {
        // Same branch order and key rules as getHeaderBackgroundColorList, with text-color
        // suffixes, so header text and background switch in the same cases.
        val componentKey = component?.lookupKey ?: "team_schedule"
        val teamSchedule = component?.lookupKey == "team_schedule"
        return if (game.isInProgress) {
            "$componentKey.next_live_header_text_color"
        } else if (teamSchedule && game.isUpcoming && game.is_next_game) {
            "$componentKey.next_live_header_text_color"
        } else {
            "$componentKey.default_header_text_color"
        }
    }

    /**
     * Returns the color integer for the current score view based on game completion and, if final, whether the item
     * is a team 1 or team 2 score and the game result.
     *
     * @param  position             integer signifying the score item is the team 1 score or the team 2 score
     */
    @JvmStatic fun getScoreTextColorList(context: Context, game: Game, position: Int): Int {
        // Position 0 is team one's score and position 1 is team two's. In a final game the
        // winner's score gets the win color and the loser's the lose color, e.g. team two wins
        // gives position 0 lose and position 1 win. Ties, unfinished games and finals where
        // neither win check is true use the win color.
        return if (game.isFinal) {
            if (game.isTie == true) {
                ContextCompat.getColor(context, R.color.game_win_score_color)
            }
            else if (position == 0 && game.teamOneDidWin() == true) {
                ContextCompat.getColor(context, R.color.game_win_score_color)
            } else if (position == 0 && game.teamTwoDidWin() == true) {
                ContextCompat.getColor(context, R.color.game_lose_score_color)
            } else if (position == 1 && game.teamOneDidWin() == true) {
                ContextCompat.getColor(context, R.color.game_lose_score_color)
            } else if (position == 1 && game.teamTwoDidWin() == true) {
                ContextCompat.getColor(context, R.color.game_win_score_color)
            } else {
                ContextCompat.getColor(context, R.color.game_win_score_color)
            }
        }
        else {
            ContextCompat.getColor(context, R.color.game_win_score_color)
        }
    }

    /**
     * Returns "W", "L" or "F" (tie) for a final team schedule game, otherwise an empty string.
     */
    @JvmStatic fun getWinOrLossString(game: Game): String {
        // Only final games get a letter. A final non-tie where didPersonaTeamWin is false or null
        // reads L.
        return if (game.isFinal) {
            if (game.isTie == true) {
                "F"
            } else if (game.didPersonaTeamWin() == true) {
                "W"
            } else {
                "L"
            }
        } else {
            ""
        }
    }

    /**
     * Returns the score string for two teams (format "score-score") if the game is in progress or has been played.
     * Otherwise it returns a start time string with the format h:mm a.
     *
     * Note: This formatting is only applied for games created through the non-league configuration.
     */
    @JvmStatic fun getCombinedScoreStringOrTime(game: Game): String {
        // Branch order decides precedence: unplayed status text beats bye, bye beats score, and
        // only games neither in progress nor past reach the start time. Scores are joined as they
        // are, e.g. 21 and 14 give 21-14.
        val language = LanguageProvider.currentLanguage
        val locale = LocaleProvider.languageToLocale(language)
        if (game.isUnplayed) {
            return LanguageProvider.getString(game.statusTranslationKey, shouldTransform = false)
        } else if (game.isBye) {
            return LanguageProvider.getString(R.string.bye_week, shouldTransform = false)
        } else if (game.isInProgress || game.isPast) {
            return "${game.teamOneScore}-${game.teamTwoScore}"
        } else {
            return DateUtil.getOutputDateString(game.startsAt, gameTimeOutputString, locale)
        }
    }

    /**
     * Returns the date string for a game with the short schedule date format.
     */
    @JvmStatic fun getSmallDateString(game: Game): String {
        val date = game.startsAt
        // The pattern comes from a string resource, so it can vary by resource locale, unlike the
        // fixed patterns above.
        val format = CoreModule.appContext.getString(R.string.schedule_game_date_format_short)
        val locale = LocaleProvider.languageToLocale( LanguageProvider.currentLanguage)
        return DateUtil.getOutputDateString(date, format, locale)
    }

    /**
     * Returns the date string for a game with the format E MMM dd. For unplayed games, returns the status
     * translation instead.
     */
    @JvmStatic fun getLongDateString(game: Game): String {
        val language = LanguageProvider.currentLanguage
        val locale = LocaleProvider.languageToLocale(language)
        return if (game.isUnplayed) {
            LanguageProvider.getString(game.statusTranslationKey, shouldTransform = false)
        } else {
            DateUtil.getOutputDateString(game.startsAt, gameDateLongOutputString, locale)
        }
    }

    /**
     * Returns either the final label for final games, "Live" for games in progress or the label / playedAt string
     * for other games.
     */
    @JvmStatic fun getSideDisplayString(component: Component?, game: Game): String? {
        // In progress is checked before final, so a game flagged as both reads as live.
        val teamSchedule = component?.lookupKey == "team_schedule"
        return if (game.isInProgress) {
            LanguageProvider.getString("live", shouldTransform = true)
        } else if (game.isFinal) {
            if (!teamSchedule) {
                LanguageProvider.getString("f_inal", shouldTransform = true)
            } else {
                // For a final team-schedule game, a configured post_game_label is resolved by
                // ReflectionUtil with the game as its parameter. With no label configured, the
                // translated f_inal key is used.
                component?.getStringConfigurationOrNull("post_game_label")?.let { label ->
                    val parameterName = (game::class.simpleName ?: "Game").lowercase()
                    val parameters : MutableMap<String, Any> = mutableMapOf(parameterName to game)
                    ReflectionUtil.resolveParametersInString(label, parameters)
                } ?: LanguageProvider.getString("f_inal", shouldTransform = true)
            }
        } else {
            // Non-final games resolve the configured label the same way. Only when there is no
            // label or no component does the translated playedAt value stand in.
            val game_label = component?.getStringConfigurationOrNull("label")?.let { label ->
                val parameterName = (game::class.simpleName ?: "Game").lowercase()
                val parameters : MutableMap<String, Any> = mutableMapOf(parameterName to game)
                ReflectionUtil.resolveParametersInString(label, parameters)
            }
            game_label ?: LanguageProvider.getString(game.playedAt, shouldTransform = true)
        }
    }

    /**
     * Returns the hex string of the background color for the game based on the win/loss status.
     */
    @JvmStatic fun getGameWinLossColor(component: Component?, game: Game): String {
        // The winner check comes first and the tie check second, so every other game, finished or
        // not, gets the last color. The component is not read.
        return if (game.is_persona_team_winner) {
            "#00B300"
        } else if (game.isTie) {
            "#DE000000"
        } else {
            "#CC0000"
        }
    }

    /**
     * Returns the small date with the broadcastChannels string appended for display in list items for the league
     * configuration.
     */
    @JvmStatic fun getLeagueGameDateString(game: Game): String {
        // Example: channels FOX append " · FOX" after the short date, while null or empty channels
        // give the date alone.
        return if (!game.broadcastChannels.isNullOrEmpty()) {
            getSmallDateString(game) + " · ${game.broadcastChannels}"
        } else {
            getSmallDateString(game)
        }
    }

    /**
     * Returns the game status string for games the league configuration. If the game is in progress, this string
     * will contain the game phase and clock: (Q1 · 4:54). If the game is unplayed or past, the status translation
     * will be returned. Otherwise the start time for future games will be returned.
     */
    @JvmStatic fun getLeagueGameStatusString(game: Game): String {
        // Unplayed is checked before in progress, and past games show their status text, so only
        // upcoming games reach the time format.
        val gameStatusLabelBuilder = StringBuilder()
        val locale = LocaleProvider.languageToLocale(LanguageProvider.currentLanguage)

        val unplayed = game.isUnplayed
        if (unplayed) {
            val status = game.statusTranslationKey
            gameStatusLabelBuilder.append(LanguageProvider.getString(status, shouldTransform = false))
        } else if (game.isInProgress) {
            gameStatusLabelBuilder.append(LanguageProvider.getString(game.phase, shouldTransform = false))
            // The separator is added only with a non-empty clock, e.g. phase Q1 and clock 4:54
            // give Q1 · 4:54, while a missing clock gives just Q1.
            if (!game.clock.isNullOrEmpty()) {
                gameStatusLabelBuilder.append(" · ")
                gameStatusLabelBuilder.append(game.clock)
            }
        } else{
            if (game.isPast) {
                gameStatusLabelBuilder.append(LanguageProvider.getString(game.statusTranslationKey, shouldTransform = false))
            }
            else
                gameStatusLabelBuilder.append(DateUtil.getOutputDateString(game.startsAt, gameTimeOutputString, locale))
        }

        return gameStatusLabelBuilder.toString()
    }

    /**
     * Returns an accessibility label for a game list item. For unplayed games the string will read:
     *   Upcoming (Saturday, February 11th at 4:20 PM). VS. 49ers.
     * For final games the string will read:
     *   Final (11 November 2019). Win. Team 28. Opponent 16.
     * For in progress games, the string will read:
     *   Live Now. Team 4. Opponent 7. TV: FOXNET.
     */
    @JvmStatic fun getGameContentDescription(component: Component?, game: Game): String {
        // Pieces are appended in order: status-specific text, then broadcast channels for
        // non-final games, then sponsor text when there is a sponsor image URL and a non-empty
        // description. The whole string is then traited as a button.
        val gameContentDescriptionBuilder = StringBuilder()
        val unplayed = game.isUnplayed
        val currentLocale = LocaleProvider.languageToLocale(LanguageProvider.currentLanguage)

        if (unplayed) {
            gameContentDescriptionBuilder.append(LanguageProvider.getString(game.playedAt) + ". ")
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.verses) + " ${game.opponentDisplayName}.")
            gameContentDescriptionBuilder.append(DateUtil.getOutputDateString(game.startsAt, gameDateLongOutputString, currentLocale) + ". " + LanguageProvider.getString(game.statusTranslationKey) + ".")
        } else if (game.isFinal) {
            // The side label goes through getSideDisplayString, so a configured post_game_label
            // also shapes the spoken text of final team-schedule games.
            gameContentDescriptionBuilder.append(getSideDisplayString(component, game) + ". " + getSmallDateString(game) + ". ")

            if (game.is_persona_team_winner) {
                gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.win) + ". ")
            } else if (game.isTie) {
                gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.tie) + ". ")
            } else {
                gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.loss) + ". ")
            }

            // The score text starts with the translated final score label, so the reader hears it
            // before the team names and scores.
            gameContentDescriptionBuilder.append(getGameScoreContentDescription(game, LanguageProvider.getString(R.string.final_score)))
        } else if (game.isInProgress) {
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.live_now) + " ")
            gameContentDescriptionBuilder.append(getGameScoreContentDescription(game, LanguageProvider.getString(R.string.scores)))
        }
        else {
            // Reached by any game that is none of unplayed, final or in progress. The opponent,
            // long date and start time are spoken.
            gameContentDescriptionBuilder.append(LanguageProvider.getString(game.playedAt) + ". ")
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.verses) + " ${game.opponentDisplayName}.")
            gameContentDescriptionBuilder.append(getLongDateString(game) + " at ")
            gameContentDescriptionBuilder.append(DateUtil.getOutputDateString(game.startsAt, gameTimeOutputString, currentLocale) + ". ")
        }

        // Don't append network information if the game is final.
        if (!game.isFinal && !game.broadcastChannels.isNullOrEmpty()) {
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.on) + ": ${game.broadcastChannels}.")
        }

        // Sponsor.
        if (game.sponsorImageUrl != null && game.sponsorContentDescription.isNotEmpty()) {
            gameContentDescriptionBuilder.append("${game.sponsorContentDescription}.")
        }

        return ContentDescriptionHelper.getTraitedLabel(gameContentDescriptionBuilder.toString(), ContentDescriptionHelper.ADATrait.BUTTON)
    }

    /**
     * League variant, with the same order of sections as getGameContentDescription but no unplayed
     * branch and no win or loss word. Final is checked first, so a final game never reaches the
     * live text. Live games also speak clock and phase, e.g. clock 4:54 and phase Q1 add "4:54",
     * the translated left_in_the text and "Q1.".
     */
    @JvmStatic fun getLeagueContentDescription(component: Component?, game: Game): String {
        val gameContentDescriptionBuilder = StringBuilder()
        val final = game.isFinal
        val currentLocale = LocaleProvider.languageToLocale(LanguageProvider.currentLanguage)

        if (final) {
            gameContentDescriptionBuilder.append(getSideDisplayString(component, game) + ". " + getSmallDateString(game) + ". ")
            gameContentDescriptionBuilder.append(getGameScoreContentDescription(game, LanguageProvider.getString(R.string.final_score)))
        } else if (game.isInProgress) {
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.live_now) + ".")
            gameContentDescriptionBuilder.append("${game.clock} " + LanguageProvider.getString(R.string.left_in_the) + " ${game.phase}.")
            gameContentDescriptionBuilder.append(getGameScoreContentDescription(game, LanguageProvider.getString(R.string.scores)))
        }
        else{
            gameContentDescriptionBuilder.append(LanguageProvider.getString(game.playedAt) + ".")
            gameContentDescriptionBuilder.append(getLongDateString(game) + " at ")
            gameContentDescriptionBuilder.append(DateUtil.getOutputDateString(game.startsAt, gameTimeOutputString, currentLocale) + ".")
        }

        // Don't append network information if the game is final.
        if (!game.isFinal && !game.broadcastChannels.isNullOrEmpty()) {
            gameContentDescriptionBuilder.append(LanguageProvider.getString(R.string.on) + ": ${game.broadcastChannels}.")
        }

        // Sponsor.
        if (game.sponsorImageUrl != null && game.sponsorContentDescription.isNotEmpty()) {
            gameContentDescriptionBuilder.append("${game.sponsorContentDescription}. ")
        }

        return ContentDescriptionHelper.getTraitedLabel(gameContentDescriptionBuilder.toString(), ContentDescriptionHelper.ADATrait.BUTTON)
    }

    /**
     * Returns the dimen id of the maximum width for the game channels text view - one value is used for games with a
     * sponsor and another is used of games without a sponsor.
     */
    @JvmStatic fun getGameChannelLayoutWidth(item: Game): Int {
        // Returns a dimen resource id, not a size. Sponsored games get a separate sponsor width,
        // and all others get db_match.
        return if (item.hasSponsor()) {
            R.dimen.list_item_game_channels_length_sponsor
        } else {
            R.dimen.db_match
        }
    }

    /**
     * Returns a score string to be used in an accessibility label.
     */
    private fun getGameScoreContentDescription(game: Game, initialText: String = ""): String {
        // Example: initialText Final score with teams A 28 and B 16 gives "Final score. A 28. B
        // 16. ". With the default empty text, the string starts with ". ".
        return "${initialText}. " +
                "${game.teamOneName} ${game.teamOneScore}. " + "${game.teamTwoName} ${game.teamTwoScore}. "
    }
}
