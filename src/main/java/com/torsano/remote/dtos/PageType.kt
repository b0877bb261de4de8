/*
 * The four page kinds, each serialized as its lowercase name, which value also holds.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PageType(val value: String) {
    @SerialName("image") IMAGE("image"),
    @SerialName("video") VIDEO("video"),
    @SerialName("poll") POLL("poll"),
    @SerialName("quiz") QUIZ("quiz"),
}
