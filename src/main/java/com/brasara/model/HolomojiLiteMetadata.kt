/*
 * Serializable record of a start position plus minimum and maximum extent positions.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class HolomojiLiteMetadata(
    val startPosition: Position,
    val minExtent: Position,
    val maxExtent: Position
)
