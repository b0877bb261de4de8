package com.vallavel.alliance.sdks.gameplayer.data

import android.location.Location
import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGame
import org.json.JSONObject

/**
 * The current live game and the user's last location, shared by the game player's provider, config,
 * controller and screens.
 */
object GamePlayerViewModel {
    class PlaybackInfo(val dmaCode: String?)

    @get:JvmName("game") @set:JvmName("game")
    var game: GamePlayerGame? = null

    @get:JvmName("userLocation") @set:JvmName("userLocation")
    var userLocation: Location? = null

    fun getGame(): GamePlayerGame? = game

    fun getUserLocation(): Location? = userLocation

    fun getPlaybackInfo(): PlaybackInfo? = game?.let { PlaybackInfo(it.gameData.dma) }

    /** Nielsen's mapping of the game's fields. */
    fun getNielsenMappings(): JSONObject? = game?.let {
        JSONObject().put("assetName", it.gameData.gameTitle).put("assetId", it.gameData.gameId)
    }
}
