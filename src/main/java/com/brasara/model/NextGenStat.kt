/*
 * Holds one named statistic as text, its type defaulting to "Integer".
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class NextGenStat (
    val name: String,
    val type: String = "Integer",
    val value: String
)
