package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActionTypeDto {
    @SerialName("none") NONE,
    @SerialName("inApp") INTERNAL,
    @SerialName("web") EXTERNAL,
    @SerialName("deepLink") DEEP_LINK,
    @SerialName("store") PLAY_STORE;

    /** The wire name (the constant's @SerialName), as analytics events carry the page's action type. */
    val value: String get() = serializer().descriptor.getElementName(ordinal)
}
