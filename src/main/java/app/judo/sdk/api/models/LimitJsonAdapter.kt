/*
 * Reads and writes Limit as a JSON object holding two required integers, show and startAt, through
 * Moshi's streaming reader and writer, with one shared Int adapter for both fields.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LimitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Limit>() {
  /**
   * Order matters: selectName returns 0 for show, 1 for startAt, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("show", "startAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "show")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Limit").append(')')
  }

  override fun fromJson(reader: JsonReader): Limit {
      // Null here means the key has not been seen yet; a repeated key overwrites the earlier
      // value.
      var show: Int? = null
      var startAt: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // An explicit JSON null fails at once, distinct from an absent key.
          0 -> show = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("show", "show", reader)
          1 -> startAt = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("startAt", "startAt", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Each key missing from the object throws here.
      return Limit(
          show = show ?: throw Util.missingProperty("show", "show", reader),
          startAt = startAt ?: throw Util.missingProperty("startAt", "startAt", reader)
      )
  }

  override fun toJson(writer: JsonWriter, `value`: Limit?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("show")
      intAdapter.toJson(writer, value.show)
      writer.name("startAt")
      intAdapter.toJson(writer, value.startAt)
      writer.endObject()
  }
}
