/*
 * Landscape scoreboard that inflates game_state_landscape_layout, binds it through initView and
 * adds the quarter label to the shared team updates, while the game clock stays hidden whatever
 * isGameClockEnabled says.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import co.ix.vzmve.R
import co.ix.vzmve.model.GameState

class GameStateLandscapeLayout : BaseGameStateLayout {

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_landscape_layout, this, true)
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_landscape_layout, this, true)
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.game_state_landscape_layout, this, true)
        initView(view)
    }

    override fun updateChangedData(newGameState: GameState, isGameClockEnabled: Boolean) {
        super.updateChangedData(newGameState, isGameClockEnabled)

        // gameState still holds the previous state here, so the quarter text is set only when it
        // changes, and always on the first update since gameState starts null.
        if (gameState?.quarter != newGameState.quarter) {
            findViewById<AppCompatTextView>(R.id.game_quarter).text = newGameState.quarter
        }

        // hide clock always
        findViewById<AppCompatTextView>(R.id.game_time).visibility = View.GONE
    }

}
