/*
 * Maps raw person type strings to constants. Any input to safeValueOf that matches no rawValue
 * yields UNKNOWN__, so this lookup never throws.
 */
package com.vallavel.alliance.content.type

enum class PersonType(val rawValue: String) {
  CHEERLEADER("cheerleader"),

  COACH("coach"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): PersonType {
      val values = PersonType.values()
      values.forEach {
        if (it.rawValue == rawValue) {
          return it
        }
      }
      return UNKNOWN__
    }
  }
}
