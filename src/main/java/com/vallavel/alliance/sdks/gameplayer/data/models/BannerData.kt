package com.vallavel.alliance.sdks.gameplayer.data.models

/**
 * The banner of the live-games answer: bannerState 0 hides it, 1 and 2 show the image, 3 shows the live game.
 */
data class BannerData(
    val bannerState: Int = 0,
    val bannerImageUrl: String? = null,
)
