/*
 * Groups the navigation bar's style: the status bar style, title and button colours and fonts, and
 * the background colour, blur and shadow colour.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavBarAppearanceConfiguration(
  val statusBarStyle: StatusBarStyle,
  val titleColor: ColorVariants,
  val titleFont: Font,
  val buttonColor: ColorVariants,
  val buttonFont: Font,
  val backgroundColor: ColorVariants,
  val backgroundBlur: Boolean,
  val shadowColor: ColorVariants
)
