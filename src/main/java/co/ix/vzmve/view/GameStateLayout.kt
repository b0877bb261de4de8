/*
 * Portrait scoreboard that inflates game_state_layout, binds it through initView and sets its top
 * and bottom padding from dimension resources. On each update it adds the quarter label and a game
 * clock to the shared team updates; the clock text is set only when it changes, but its visibility
 * is recomputed every time because it also depends on isGameClockEnabled.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import co.ix.vzmve.R
import co.ix.vzmve.model.GamePhase
import co.ix.vzmve.model.GameState

class GameStateLayout : BaseGameStateLayout {

    /**
     * Resolved on first read in the constructor body, after the superclass constructor has run.
     */
    private val paddingTopPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.team_logo_top_margin)
    }

    private val paddingBottomPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.team_logo_bottom_margin)
    }

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_layout, this, true)
        initView(view)
        // Keeps the current left and right padding and replaces only top and bottom.
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_layout, this, true)
        initView(view)
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_layout, this, true)
        initView(view)
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    override fun updateChangedData(newGameState: GameState, isGameClockEnabled: Boolean) {
        super.updateChangedData(newGameState, isGameClockEnabled)

        if (gameState?.quarter != newGameState.quarter) {
            findViewById<AppCompatTextView>(R.id.game_quarter).text = newGameState.quarter
        }

        // Clock shows only when enabled, clock and phase are non-blank, and phase is not the name
        // of PREGAME, HALFTIME, FINAL or FINAL_OVERTIME; for example, phase HALFTIME with clock
        // 0:00 hides it.
        val isVisibleClock = isGameClockEnabled && !newGameState.clock.isNullOrBlank() &&
                !newGameState.phase.isNullOrBlank() && newGameState.phase != GamePhase.PREGAME.name &&
                newGameState.phase != GamePhase.HALFTIME.name && newGameState.phase != GamePhase.FINAL.name &&
                newGameState.phase != GamePhase.FINAL_OVERTIME.name

        findViewById<AppCompatTextView>(R.id.game_time).visibility = if(isVisibleClock) View.VISIBLE else View.GONE

        if (gameState?.clock != newGameState.clock) {
            findViewById<AppCompatTextView>(R.id.game_time).text = newGameState.clock
        }
    }

}
