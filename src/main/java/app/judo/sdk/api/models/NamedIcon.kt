/*
 * Names an icon by its material name, the sole required JSON property.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NamedIcon(
  val materialName: String
)
