/*
 * Either a finite float width or Infinite, which carries no value.
 */
package app.judo.sdk.api.models

sealed class MaxWidth {
  data class Finite(val value: Float) : MaxWidth()
  class Infinite : MaxWidth()
}
