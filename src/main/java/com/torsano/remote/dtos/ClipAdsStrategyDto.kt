/*
 * Maps the two JSON strings for clip ad placement onto enum constants through
 * kotlinx.serialization.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal enum class ClipAdsStrategyDto {
    @SerialName("betweenClips")
    BETWEEN_CLIPS,

    @SerialName("none")
    NONE,
}
