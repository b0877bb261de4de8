package com.vallavel.alliance.sdks.gameplayer.data.models

/**
 * The game of the live-games answer; its fields also fill the {gamedata.*} placeholders of URLs.
 */
data class GamePlayerGameData(
    val gameKey: String? = null,
    val gameId: String? = null,
    val gameTitle: String? = null,
    val cellDataOnly: Int? = null,
    val dma: String? = null,
    val networkName: String? = null,
    val mcpPlaybackId: String? = null,
    val videoPageName: String? = null,
    val videoSiteSection: String? = null,
    val convivaAssetName: String? = null,
    val convivaStreamUrl: String? = null,
    val nielsenAppId: String? = null,
)
