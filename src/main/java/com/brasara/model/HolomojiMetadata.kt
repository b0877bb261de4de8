/*
 * Holds the same three positions as HolomojiLiteMetadata, plus a nullable timeTrigger that
 * defaults to an empty string when omitted.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class HolomojiMetadata(
    val startPosition: Position,
    val minExtent: Position,
    val maxExtent: Position,
    val timeTrigger: String? = ""
)
