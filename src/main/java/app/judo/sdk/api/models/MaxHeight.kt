/*
 * Either a finite float height or Infinite, whose instances compare by identity.
 */
package app.judo.sdk.api.models

sealed class MaxHeight {
  data class Finite(val value: Float) : MaxHeight()
  class Infinite : MaxHeight()
}
