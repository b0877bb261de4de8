/*
 * Carries one string per global asset, and is read and written with kotlinx.serialization.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

/**
 * Input must include every non-null field to decode; the two holomojiLite fields default to null,
 * so input may omit them, and being var they can be set after construction.
 */
@Serializable
data class GlobalAssetsInfo(
    val jumbotronRingsModel: String,
    val lightProbe: String,
    val fieldRippleVideoTexture: String,
    val fieldSpotlightModel: String,
    val brandingImage: String,
    val headerEffectsStatic: String,
    val homeFancamVideoTexture: String,
    val awayFancamVideoTexture: String,
    val logoAwayTeam: String,
    val watermarkAwayTeam: String,
    val logoHomeTeam: String,
    val watermarkHomeTeam: String,
    val flameSpritesheet: String,
    val permissionsExplainerVideo: String,
    val selfiecamExplainerVideo: String,
    var holomojiLiteProjectorModel: String? = null,
    var holomojiLiteVideoModel: String? = null,
)
