/*
 * Serializable choice between the two ways of sharing, by link or by media.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
enum class ShareMethod {
  LINK,
  MEDIA,
}
