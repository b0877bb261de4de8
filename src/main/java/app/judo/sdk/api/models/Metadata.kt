/*
 * Holds a set of tags and string properties, both empty by default; the transient interpolator
 * stays out of JSON.
 */
package app.judo.sdk.api.models

import app.judo.sdk.core.lang.Interpolator
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Metadata(
  val tags: Set<String> = emptySet(),
  val properties: Map<String, String> = emptyMap()
) : SupportsInterpolation {
  @Transient
  override var interpolator: Interpolator? = null
}
