package com.torsano.adrequest

import com.torsano.remote.ads.StorytellerAdTrackingPixel
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An ad as the Storyteller API's clip and story ad calls serve it. */
@Serializable
data class Ad(
    val id: String,
    val advertiserName: String,
    val type: PageType,
    val url: String,
    val duration: Int,
    val action: Action? = null,
    @SerialName("trackingPixels")
    val pixels: List<StorytellerAdTrackingPixel> = emptyList(),
) {
    /** The ad's call to action: [type] names a ClipActionType, [storeId] is the store app's id. */
    @Serializable
    data class Action(
        val type: String? = null,
        val url: String? = null,
        val text: String? = null,
        val storeId: String? = null,
    )

    fun trackingPixels(): List<TrackingPixel> = pixels.map { it.toEntity() }
}
