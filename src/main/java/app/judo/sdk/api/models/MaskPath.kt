/*
 * Holds an Android graphics Path together with a float opacity.
 */
package app.judo.sdk.api.models

import android.graphics.Path

data class MaskPath(
  val path: Path, val opacity: Float
)
