/*
 * Extension checks for whether a frame, or a null frame, sets no width or height constraint.
 */
package app.judo.sdk.api.models

fun Frame?.unboundedWidth(): Boolean =
  this?.maxWidth == null && this?.minWidth == null && this?.width == null

fun Frame?.unboundedHeight(): Boolean =
  this?.maxHeight == null && this?.minHeight == null && this?.height == null
