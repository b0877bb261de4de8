/*
 * Moshi adapter that reads and writes a Gradient as a JSON object with the keys from, to and
 * stops, all required. fromJson reads keys in any order and skips unknown ones. A repeated key
 * keeps its last value. A JSON null fails at once, and a missing key fails after the object
 * closes. Because no property is optional, Gradient is built with its ordinary constructor, with
 * no mask or reflection.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GradientJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Gradient>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "stops")

  /**
   * This adapter is shared by the from and to lists.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "from")

  private val listOfGradientStopAdapter: JsonAdapter<List<GradientStop>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GradientStop::class.java),
      emptySet(), "stops")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Gradient").append(')')
    }

  override fun fromJson(reader: JsonReader): Gradient {
    var from: List<Float>? = null
    var to: List<Float>? = null
    var stops: List<GradientStop>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null is rejected here rather than stored, so the missing-property checks below fire only
        // for absent keys.
        0 -> from = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
            "from", reader)
        1 -> to = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
            reader)
        2 -> stops = listOfGradientStopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stops",
            "stops", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Gradient(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        to = to ?: throw Util.missingProperty("to", "to", reader),
        stops = stops ?: throw Util.missingProperty("stops", "stops", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Gradient?) {
    // Nullable values need the adapter wrapped by nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    listOfFloatAdapter.toJson(writer, value.from)
    writer.name("to")
    listOfFloatAdapter.toJson(writer, value.to)
    writer.name("stops")
    listOfGradientStopAdapter.toJson(writer, value.stops)
    writer.endObject()
  }
}
