/*
 * Maps raw language strings to constants. safeValueOf does a linear, case-sensitive scan and
 * returns UNKNOWN__ when nothing matches, rather than throwing as valueOf would.
 */
package com.vallavel.alliance.content.type

enum class LanguageCode(val rawValue: String) {
  EN("en"),

  FR("fr"),

  ES("es"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): LanguageCode {
      val values = LanguageCode.values()
      values.forEach {
        if (it.rawValue == rawValue) {
          return it
        }
      }
      return UNKNOWN__
    }
  }
}
