package com.vallavel.alliance.sdks.gameplayer.data.models

/**
 * The live-games answer: the banner, the game, and what the player needs (its config JSON, the stream URL and
 * the program metadata JSON).
 */
data class GamePlayerGame(
    val bannerData: BannerData = BannerData(),
    val gameData: GamePlayerGameData = GamePlayerGameData(),
    val frequencyCap: Int = 0,
    val networkType: String? = null,
    val jalvilixInit: String? = null,
    val jalvilixVideoInfo: String? = null,
    val jalvilixMetadata: String? = null,
)
