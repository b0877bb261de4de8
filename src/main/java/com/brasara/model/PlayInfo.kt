/*
 * A serializable record of one play, whose type field is encoded by BigPlayTypeSerializer instead
 * of its default serializer.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayInfo(
    val playId: String,
    val desc: String,
    val title: String,
    @Serializable(with = BigPlayTypeSerializer::class)
    val type: BigPlayType,
    val touchdown: Boolean
)
