/*
 * Base ConstraintLayout for a scoreboard that shows each team's logo, score, ball possession
 * marker and timeouts, and redraws only the parts that changed. A subclass inflates its layout and
 * passes it to initView, which binds the views and gives both logo views one shared
 * TeamLogoUrlBuilder; this must happen before any update, or the lateinit fields throw.
 * updateGameState then hands the new state to updateChangedData, which subclasses extend, and only
 * afterwards stores it, so every comparison is against the previous state.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import co.ix.vzmve.R
import co.ix.vzmve.image.TeamLogoUrlBuilder
import co.ix.vzmve.model.GameState
import co.ix.vzmve.model.Team

import com.jalnenix.common.image.FrescoModelLoadingImageView

abstract class BaseGameStateLayout : ConstraintLayout {

    private val teamLogoUrlBuilder: TeamLogoUrlBuilder
    private lateinit var homeTeamLogo: FrescoModelLoadingImageView
    private lateinit var awayTeamLogo: FrescoModelLoadingImageView
    private lateinit var homeTeamScore: TextView
    private lateinit var awayTeamScore: TextView
    private lateinit var homeTeamBallPossession: ImageView
    private lateinit var awayTeamBallPossession: ImageView
    private lateinit var homeTeamTimeouts: TimeoutsIndicatorView
    private lateinit var awayTeamTimeouts: TimeoutsIndicatorView

    /**
     * Last applied state; null until the first update, so every comparison against it differs and
     * all views are filled on the first call.
     */
    protected var gameState: GameState? = null

    constructor(context: Context) : super(context) {
        teamLogoUrlBuilder = TeamLogoUrlBuilder()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        teamLogoUrlBuilder = TeamLogoUrlBuilder()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        teamLogoUrlBuilder = TeamLogoUrlBuilder()
    }

    // Called by subclasses once their layout has been inflated into this view
    protected fun initView(containerView: View) {
        homeTeamLogo = containerView.findViewById(R.id.home_team_logo)
        awayTeamLogo = containerView.findViewById(R.id.away_team_logo)
        homeTeamScore = containerView.findViewById(R.id.home_team_score)
        awayTeamScore = containerView.findViewById(R.id.away_team_score)
        homeTeamBallPossession = containerView.findViewById(R.id.home_team_ball_possession)
        awayTeamBallPossession = containerView.findViewById(R.id.away_team_ball_possession)
        homeTeamTimeouts = containerView.findViewById(R.id.home_team_timeouts)
        awayTeamTimeouts = containerView.findViewById(R.id.away_team_timeouts)

        homeTeamLogo.imageModelLoadingManager.setImageUrlBuilder(teamLogoUrlBuilder)
        awayTeamLogo.imageModelLoadingManager.setImageUrlBuilder(teamLogoUrlBuilder)
    }

    /**
     * Diff first, store second: if gameState were assigned before updateChangedData, each check
     * would compare the new state to itself and nothing would be redrawn.
     */
    fun updateGameState(gameState: GameState, isGameClockEnabled: Boolean) {
        updateChangedData(gameState, isGameClockEnabled)

        this.gameState = gameState

    }

    /**
     * Overrides must call super and read gameState as the old state; it is replaced only after
     * this returns.
     */
    open fun updateChangedData(newGameState: GameState, isGameClockEnabled: Boolean) {
        updateDataForHomeTeam(newGameState.homeTeam)
        updateDataForAwayTeam(newGameState.awayTeam)
    }

    private fun updateDataForHomeTeam(homeTeam: Team) {
        // Each field is compared on its own, so a score change alone touches only the score text;
        // a null previous team counts as changed.
        if (gameState?.homeTeam?.logoUrl != homeTeam.logoUrl) {
            homeTeamLogo.load(homeTeam.logoUrl)
        }

        if (gameState?.homeTeam?.score != homeTeam.score) {
            homeTeamScore.text = "${homeTeam.score}"
        }

        if (gameState?.homeTeam?.possessionTeam != homeTeam.possessionTeam) {
            // GONE rather than INVISIBLE, so the marker takes no space when the team lacks
            // possession.
            homeTeamBallPossession.visibility = if (homeTeam.possessionTeam) VISIBLE else GONE
        }

        if (gameState?.homeTeam?.timeoutsRemaining != homeTeam.timeoutsRemaining) {
            homeTeamTimeouts.setIndicatorsState(homeTeam.timeoutsRemaining)
        }
    }

    private fun updateDataForAwayTeam(awayTeam: Team) {
        if (gameState?.awayTeam?.logoUrl != awayTeam.logoUrl) {
            awayTeamLogo.load(awayTeam.logoUrl)
        }

        if (gameState?.awayTeam?.score != awayTeam.score ) {
            awayTeamScore.text = "${awayTeam.score}"
        }

        if (gameState?.awayTeam?.possessionTeam != awayTeam.possessionTeam) {
            awayTeamBallPossession.visibility = if (awayTeam.possessionTeam) VISIBLE else GONE
        }

        if (gameState?.awayTeam?.timeoutsRemaining != awayTeam.timeoutsRemaining) {
            awayTeamTimeouts.setIndicatorsState(awayTeam.timeoutsRemaining)
        }
    }

}
