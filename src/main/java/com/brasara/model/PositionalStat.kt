/*
 * Holds stat values as text; every field defaults to empty, so kotlinx.serialization can decode
 * input that omits any key.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class PositionalStat(
    val completionsAttempts: String = "",
    val completionPercentage: String = "",
    val totalYards: String = "",
    val tdInt: String = "",
    val carries: String = "",
    val tds: String = "",
    val targets: String = "",
    val avgYards: String = "",
)
