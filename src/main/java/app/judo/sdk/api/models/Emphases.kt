/*
 * Pairs two flags, bold and italic, as one immutable value with value equality.
 */
package app.judo.sdk.api.models

data class Emphases(
  val bold: Boolean,
  val italic: Boolean,
)
