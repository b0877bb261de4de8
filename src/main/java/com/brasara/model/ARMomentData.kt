/*
 * Serializable record of play, player, team and stat details; play and nextGenStat fall back to
 * blank defaults, so decoded input may omit them.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class ARMomentData(
        val play: PlayInfo = PlayInfo("", "", "", BigPlayType.NONE, false),
        val player : PlayerInfo,
        val team : TeamInfo,
        val nextGenStat : NextGenStat = NextGenStat("", "", "")
)
