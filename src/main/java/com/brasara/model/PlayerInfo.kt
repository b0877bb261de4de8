/*
 * Serializable player record; stats fall back to PositionalStat() when the input omits them.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerInfo(
    val firstName: String,
    val lastName: String,
    val position: String,
    val jersey: String,
    val headshot: String,
    val stats: PositionalStat = PositionalStat()
)
