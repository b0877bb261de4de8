/*
 * Pairs a Node with an Alignment; both are required and neither has a default.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Overlay(
  val node: Node,
  val alignment: Alignment
)
