package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class PageDto(
    val id: String,
    val type: PageType = PageType.IMAGE,
    val url: String? = null,
    val duration: Int? = null,
)
