/*
 * Builds a display model of one game from a query item. The companion `box` pulls the shared
 * GameFragment out of one of three query item types. It copies the fragment's fields, parses the
 * start time, takes a sponsor from the first decoration and derives the status flags.
 * `setupTransientFields` must then be called to fill the winner, next-game and opponent fields
 * from the current persona; until it runs, those fields keep their defaults. The status helpers
 * combine these flags with the current clock, and `getAccessibilityText` builds its sentence from
 * them.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.GameQuery
import com.vallavel.alliance.content.LeagueGamesQuery
import com.vallavel.alliance.content.TeamGamesQuery
import com.vallavel.alliance.content.fragment.GameFragment
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.DateUtil
import com.vallavel.alliance.ui.util.listhelpers.LegacyGameListHelper

import java.util.Calendar
import java.util.Date

import timber.log.Timber

class Game : IContent {
    override var id: String? = null
    var leagueCode: String? = null
    var leagueGameId: String? = null
    var leagueStatsId: String? = null
    var teamOneId: String? = null
    var teamOneCode: String? = null
    var teamOneName: String? = null
    /**
     * Defaults to "-" when no score exists, and `box` also maps a null score to "-"; the Int
     * getters turn it into 0.
     */
    var teamOneScore: String = "-"
    var teamTwoId: String? = null
    var teamTwoCode: String? = null
    var teamTwoName: String? = null
    var teamTwoScore: String = "-"
    var homeTeamId: String? = null
    var winningTeamId: String? = null
    var gameType: String? = null
    var clock: String? = null
    var phase: String? = null
    var startsAtDisplayOverride: String? = null
    var startsAtDisplayOverrideTranslationKey: String? = null
    var statusTranslationKey: String? = null
    var display_status: String? = null
    /**
     * Holds the construction time until `box` replaces it with the parsed start time.
     */
    var startsAt: Date = Date()
    var analytics_title: String? = null
    var analytics_id: String? = null
    var season_type: String? = null
    var seasonTypeTranslationKey: String? = null
    var week: String? = null
    var venueName: String? = null
    var venueLocation: String? = null
    var broadcastChannels: String? = null
    var teamOneLogo: String? = null
    var teamTwoLogo: String? = null

    //Transient data
    var is_team_one_winner: Boolean = false
    var is_persona_team_winner: Boolean = false
    /**
     * Stays at construction time until `setupTransientFields` derives it from `startsAt` through
     * `DateUtil.addTimeToDate`.
     */
    var nextGameShownUntil: Date = Date()
    var is_next_game: Boolean = false
    var playedAt: String? = null
    var opponentLogo: String? = null
    var opponentDisplayName: String? = null

    var shouldScrollToGame: Boolean = false

    //team sponsor data
    var sponsorImageUrl: String? = null
    var sponsorContentDescription: String = ""


    var isBye: Boolean = false
    var isFinal: Boolean = false
    var isUnplayed: Boolean = false
    var isPostponed: Boolean = false

    override val analyticsId: String?
        get() = analytics_id

    override val analyticsTitle: String?
        get() = analytics_title

    /**
     * Any text that is not an integer gives 0; for example "-" gives 0 and "21" gives 21.
     */
    fun getTeamTwoScoreInt(): Int {
        var result = 0
        try {
            result = teamTwoScore.toInt()
        } catch (e: Exception) {
        }

        return result
    }

    fun getTeamOneScoreInt(): Int {
        var result = 0
        try {
            result = teamOneScore.toInt()
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * A final game with no winning team id counts as a tie.
     */
    val isTie: Boolean get() {
        return isFinal && winningTeamId == null
    }

    /**
     * Reads `is_team_one_winner`, so it is false until `setupTransientFields` has run.
     */
    fun teamOneDidWin(): Boolean {
        return isFinal && is_team_one_winner
    }

    fun teamTwoDidWin(): Boolean {
        return isFinal && is_team_one_winner.not() && getWinningTeamCode() != null
    }

    val isHomeGame: Boolean get() {
        // `playedAt` is set only by `setupTransientFields`, so before that call a null value
        // returns false.
        return playedAt?.equals("Home", ignoreCase = true) ?: false
    }

    fun getDisplayStatus(): String? {
        return display_status
    }

    fun getSeasonType(): String? {
        return season_type
    }

    fun didPersonaTeamWin(): Boolean {
        return is_persona_team_winner
    }

    /**
     * Must run after `box`, because it reads the team ids, `homeTeamId`, `winningTeamId` and
     * `startsAt` that `box` copies in.
     */
    fun setupTransientFields(timeoffset: Int) {
        // `getWinningTeamCode` is null when no team id matches the winner, so the flag is false
        // whenever `teamOneId` is set.
        is_team_one_winner = getWinningTeamCode().equals(teamOneId, ignoreCase = true)
        is_persona_team_winner = personaTeamDidWin()
        nextGameShownUntil = DateUtil.addTimeToDate( startsAt, 10, timeoffset)

        //who are the opponents checks
        playedAt = "Away"
        val myTeam = AppPersonaProvider.getCurrentPersona().teamSourceId
        if (myTeam?.equals(homeTeamId, ignoreCase = true) == true) playedAt = "Home"

        // When the persona's team matches neither side, the opponent fields are left as they were.
        if (myTeam?.equals(teamOneId, ignoreCase = true) == true) {
            this.opponentDisplayName = teamTwoName
            this.opponentLogo = teamTwoLogo
        } else if (myTeam?.equals(teamTwoId, ignoreCase = true) == true) {
            this.opponentDisplayName = teamOneName
            this.opponentLogo = teamOneLogo
        }
    }

    /**
     * Compares case-sensitively, unlike the other checks: a `winningTeamId` of "abc" against a
     * `teamOneId` of "ABC" gives null.
     */
    private fun getWinningTeamCode(): String? {
        var result: String? = null
        winningTeamId?.let {
            if (it == teamOneId) {
                result = teamOneId
            } else if (it == teamTwoId) {
                result = teamTwoId
            }
        }
        return result
    }

    /**
     * Any exception from the persona lookup is logged and counted as not a win.
     */
    private fun personaTeamDidWin(): Boolean {
        var result = false
        try {
            if (AppPersonaProvider.getCurrentPersona().teamSourceId?.equals(this.getWinningTeamCode(), ignoreCase = true) == true) {
                result = true
            }
        } catch (e: Exception) {
            Timber.w("Something went wrong accessing team data")
        }
        return result
    }

    /**
     * True once the start time has passed, unless the game is final or unplayed; postponed games
     * are not excluded here.
     */
    val isInProgress: Boolean get() {
        return !isFinal && !isUnplayed && startsAt.before(Calendar.getInstance().time)
    }

    val isPast: Boolean get() {
        return isFinal && startsAt.before(Calendar.getInstance().time)
    }

    /**
     * Depends only on the clock, so any game with a future start time counts as upcoming, whatever
     * its flags.
     */
    val isUpcoming: Boolean get() {
        return startsAt.after(Calendar.getInstance().time)
    }

    fun hasSponsor(): Boolean {
        return sponsorImageUrl.isNullOrEmpty().not()
    }

    override val isHidden: Boolean
        get() = false

    /**
     * For a final game with teams "A" and "B" and a 3–1 score, this gives "A v B.The game ended
     * with a score of 3 to 1.", with no space after the first period.
     */
    override val accessibilityText: String get() {
        val stringBuilder= StringBuilder()
        stringBuilder.append("$teamOneName v $teamTwoName.")
        if (isInProgress){
            stringBuilder.append("The game is currently live and the score is $teamOneScore to $teamTwoScore.")
        }
        else if (isFinal){
            stringBuilder.append("The game ended with a score of $teamOneScore to $teamTwoScore.")
        }
        else{
            // When `getString` yields null for the override key, the legacy list helper's game
            // information text is used instead.
            val overrideText = LanguageProvider.getString(startsAtDisplayOverrideTranslationKey)

            stringBuilder.append( "${overrideText ?: LegacyGameListHelper.getGameInformationLinesText(null, this)}.")
        }
        return stringBuilder.toString()
    }

    companion object {
        @JvmStatic
        fun box(pItem: Any?): Game? {
            // An item of an unsupported type returns null without creating a Game.
            val thisGame = getFragmentFromItem(pItem) ?: return null

            val game = Game()
            game.id = thisGame.id
            game.leagueCode = thisGame.leagueCode
            // `leagueGameId` takes the same fragment id as `id`.
            game.leagueGameId = thisGame.id
            game.leagueStatsId = thisGame.statId
            game.teamOneId = thisGame.teamOneId
            game.teamOneName = thisGame.teamOneName
            game.teamOneScore = thisGame.teamOneScore ?: "-"
            game.teamTwoId = thisGame.teamTwoId
            game.teamTwoName = thisGame.teamTwoName
            game.teamTwoScore = thisGame.teamTwoScore ?: "-"
            game.homeTeamId = thisGame.homeTeamId
            game.teamOneCode = thisGame.teamOneCode
            game.teamTwoCode = thisGame.teamTwoCode
            game.winningTeamId = thisGame.winningTeamId
            game.gameType = thisGame.gameType
            game.clock = thisGame.clock
            game.phase = thisGame.phase
            game.week = thisGame.week
            game.statusTranslationKey = thisGame.statusTranslationKey
            game.startsAtDisplayOverride = thisGame.startsAtDisplayOverride
            game.startsAtDisplayOverrideTranslationKey = thisGame.startsAtDisplayOverrideTranslationKey
            game.display_status = thisGame.status
            game.season_type = thisGame.seasonType
            game.seasonTypeTranslationKey = thisGame.seasonTypeTranslationKey
            game.venueName = thisGame.venueName
            game.venueLocation = thisGame.venueLocation

            // `startsAt` arrives as an ISO 8601 string and is parsed by DateUtil.
            game.startsAt = DateUtil.parseISO8601Date(thisGame.startsAt)
            game.broadcastChannels = thisGame.broadcastChannels
            game.analytics_title = thisGame.analyticsTitle
            game.analytics_id = thisGame.analyticsId
            game.teamOneLogo = thisGame.teamOneLogoUrl
            game.teamTwoLogo = thisGame.teamTwoLogoUrl

            //set up team sponsor information
            game.sponsorContentDescription = ""
            val sponsorInfo = getSponsorInformationForGame(thisGame)
            sponsorInfo?.also {
                game.sponsorContentDescription = it.name ?: ""
                game.sponsorImageUrl = it.imageUrl
            }


            //Convenience fields
            game.isBye = thisGame.isBye ?: false
            // Unplayed wins over final: a fragment marked both final and unplayed gives `isFinal`
            // false, so `isTie`, `isPast` and the win checks all return false.
            game.isFinal = thisGame.isFinal == true && thisGame.isUnplayed != true
            game.isPostponed = thisGame.isPostponed == true
            game.isUnplayed = thisGame.isUnplayed == true

            return game
        }

        /**
         * Returns the GameFragment held by a supported query item, or null if the item
         * is none of the supported query item types.
         */
        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): GameFragment? {
            // All three supported types expose the same GameFragment under
            // `fragments.gameFragment`.
            return when (mItem) {
                is GameQuery.GetGame -> {
                    mItem.fragments.gameFragment
                }
                is LeagueGamesQuery.Item -> {
                    mItem.fragments.gameFragment
                }
                is TeamGamesQuery.Item -> {
                    mItem.fragments.gameFragment
                }
                else -> {
                    null
                }
            }
        }

        @JvmStatic
        private fun getSponsorInformationForGame(fragment: GameFragment): GameFragment.Sponsor? {
            var result: GameFragment.Sponsor? = null
            // Only the first decoration item is used. Null decorations, null items or an empty
            // list all give a null sponsor.
            fragment.decorations?.items?.firstOrNull()?.also {
                result = it.sponsor
            }
            return result
        }
    }
}
