/*
 * Holds one big-play AR moment: the ARMoment fields it overrides, plus its own ARMomentData.
 */
package com.brasara.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization records this subtype under the name "big_play" instead of its class name.
 */
@Serializable
@SerialName("big_play")
data class BigPlayMoment(
        override val id: String,
        override val momentDesc: String,
        override val displayScore: Int,
        override val game: GameInfo,
        override val assets: AssetsInfo,
        override val gameKey: String,
        override val isArReady: Boolean,
        val data: ARMomentData) : ARMoment()
