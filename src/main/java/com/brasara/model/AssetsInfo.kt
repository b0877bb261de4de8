/*
 * Holds three required model name strings plus general, home-team and away-team holomoji entries
 * in full and lite forms, each absent unless supplied.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires the three model strings, but treats the six holomoji fields as
 * optional, so they decode as null when missing from input.
 */
@Serializable
data class AssetsInfo(
    val headerModel: String,
    val upperCardModel: String,
    val lowerCardModel: String,
    val associatedHolomoji: HolomojiInfo? = null,
    val homeTeamAssociatedHolomoji: HolomojiInfo? = null,
    val awayTeamAssociatedHolomoji: HolomojiInfo? = null,
    val associatedHolomojiLite: HolomojiLiteInfo? = null,
    val homeTeamAssociatedHolomojiLite: HolomojiLiteInfo? = null,
    val awayTeamAssociatedHolomojiLite: HolomojiLiteInfo? = null,
)
