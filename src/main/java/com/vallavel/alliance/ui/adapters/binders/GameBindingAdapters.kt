/*
 * Binding adapter for game scores: once a game is final, the winning side's score (side 0 is team
 * one, side 1 team two) takes the win colour and the other the loss colour.
 */
package com.vallavel.alliance.ui.adapters.binders

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Game

object GameBindingAdapters {
    @JvmStatic
    fun setScoreTextColor(view: TextView, game: Game?, side: Int) {
        if (game == null || !game.isFinal) return
        val won = if (side == 0) game.teamOneDidWin() else game.teamTwoDidWin()
        view.setTextColor(ContextCompat.getColor(view.context,
            if (won) R.color.game_win_score_color else R.color.game_lose_score_color))
    }
}
