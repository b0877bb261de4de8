/*
 * Maps a game's bye and unplayed flags to what a list row shows: bye games hide the opponent and
 * vs background, and scores need a played, non-bye game.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.data.models.content.Game

object GameListStateHelper {

    @JvmStatic
    fun showOpponentInfo(game: Game): Boolean = !game.isBye

    @JvmStatic
    fun showStatusOverride(game: Game) = game.isUnplayed

    @JvmStatic
    fun showScores(game: Game) = !game.isUnplayed && !game.isBye

    @JvmStatic
    fun showVsBackground(game: Game): Boolean =  !game.isBye
}
