/*
 * Declares an ARMoment variant whose only extra field, data, is filled from
 * getDefaultARMomentData() when decoding input lacks it.
 */
package com.brasara.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * During polymorphic ARMoment serialization, the "top_player" name is the type discriminator that
 * selects this subclass.
 */
@Serializable
@SerialName("top_player")
data class TopPlayerMoment(
    override val id: String,
    override val momentDesc: String,
    override val displayScore: Int,
    override val game: GameInfo,
    override val assets: AssetsInfo,
    override val gameKey: String,
    override val isArReady: Boolean,
    val data: ARMomentData = getDefaultARMomentData()
) : ARMoment()
