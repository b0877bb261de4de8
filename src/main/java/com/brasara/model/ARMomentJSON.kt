/*
 * Serializable top-level container pairing shared global assets with the list of moments.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

@Serializable
data class ARMomentJSON(
    val globalAssets: GlobalAssetsInfo,
    val arMoments: ArrayList<ARMoment>
)
