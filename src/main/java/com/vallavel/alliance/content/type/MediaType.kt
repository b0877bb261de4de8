/*
 * Maps raw media type strings to constants. safeValueOf compares each rawValue exactly, so an
 * input such as "Video" falls back to UNKNOWN__ rather than throwing.
 */
package com.vallavel.alliance.content.type

enum class MediaType(val rawValue: String) {
  ARTICLE("article"),

  VIDEO("video"),

  AUDIO("audio"),

  GALLERY("gallery"),

  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): MediaType {
      val values = MediaType.values()
      values.forEach {
        if (it.rawValue == rawValue) {
          return it
        }
      }
      return UNKNOWN__
    }
  }
}
