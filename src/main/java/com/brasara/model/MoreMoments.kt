/*
 * Serializable moment type that fills in the ARMoment fields and adds home and away team data.
 */
package com.brasara.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic encoding, "more_moments" tags this type; a missing displayScore decodes as 0.
 */
@Serializable
@SerialName("more_moments")
data class MoreMoments(
    override val id: String,
    override val momentDesc: String,
    override val displayScore: Int = 0,
    override val game: GameInfo,
    override val assets: AssetsInfo,
    override val gameKey: String,
    override val isArReady: Boolean,
    val homeTeamData: TeamInfo,
    val awayTeamData: TeamInfo
) : ARMoment()
