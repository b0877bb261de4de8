/*
 * Holds a header key/value pair and returns each with the optional interpolator applied, or
 * unchanged when none is set.
 */
package app.judo.sdk.api.models

import app.judo.sdk.core.lang.Interpolator
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Header(
  val key: String,
  val value: String
) : SupportsInterpolation {
  /**
   * Never read or written by the JSON adapter.
   */
  @Transient
  override var interpolator: Interpolator? = null

  internal fun getInterpolatedKey(): String {
    return interpolator?.interpolate(key) ?: key
  }

  internal fun getInterpolatedValue(): String {
    return interpolator?.interpolate(value) ?: value
  }
}
