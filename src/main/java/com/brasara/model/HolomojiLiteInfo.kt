/*
 * Serializable record of a required path plus optional speed, metadata, mesh, vat and video
 * fields.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing speed becomes 1f but an explicit null stays null, and the other missing
 * optional fields become null.
 */
@Serializable
data class HolomojiLiteInfo (
    val path: String,
    val speed: Float? = 1f,
    val metaData: HolomojiLiteMetadata? = null,
    val mesh: String? = null,
    val vat: String? = null,
    val video: String? = null
)
