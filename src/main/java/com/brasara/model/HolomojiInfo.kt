/*
 * Holds a url string with its HolomojiMetadata as a kotlinx-serializable value.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class HolomojiInfo (
    val url: String,
    val metaData: HolomojiMetadata,
)
