/*
 * Immutable gradient data: two float lists and a list of stops, JSON-mapped by Moshi.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class Gradient(
  public val from: List<Float>,
  public val to: List<Float>,
  public val stops: List<GradientStop>
)
