/*
 * Holds two required strings; with no defaults, decoding input that lacks either key fails.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class Probability(
    val x: String,
    val y: String,
)
