/*
 * Holds a clip's android link, which JSON must supply because the serialized property has no
 * default.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class ClipLinksDto(val android: String) {
    constructor() : this("")
}
