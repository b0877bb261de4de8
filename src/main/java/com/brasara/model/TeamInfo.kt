/*
 * Serializable team display record; teamId and shortId default to empty when absent, while every
 * other field is required.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamInfo(
    val teamId: String = "",
    val shortId: String = "",
    val backgroundGradient: String,
    val primaryColor: String,
    val secondaryColor: String,
    val name: String,
    val logo: String
)
