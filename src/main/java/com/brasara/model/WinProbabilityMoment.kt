/*
 * Holds the common ARMoment fields plus data for both teams and an ordered list of Probability
 * entries.
 */
package com.brasara.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, kotlinx writes and matches the type name "win_probability" instead
 * of the fully qualified class name.
 */
@Serializable
@SerialName("win_probability")
data class WinProbabilityMoment(
    override val id: String,
    override val momentDesc: String,
    override val displayScore: Int,
    override val game: GameInfo,
    override val assets: AssetsInfo,
    override val gameKey: String,
    override val isArReady: Boolean,
    val homeTeamData: TeamInfo,
    val awayTeamData: TeamInfo,
    val history: List<Probability>
) : ARMoment()
