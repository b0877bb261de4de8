/*
 * Serializable three-coordinate record whose x, y and z are kept as strings.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class Position(
    val x: String,
    val y: String,
    val z: String
)
