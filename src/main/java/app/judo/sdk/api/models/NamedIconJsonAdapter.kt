/*
 * Reads and writes NamedIcon as a JSON object holding one string, materialName, and skips any
 * other keys on read.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NamedIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NamedIcon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("materialName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "materialName")

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("NamedIcon").append(')')
  }

  override fun fromJson(reader: JsonReader): NamedIcon {
    var materialName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected here, while a missing key is rejected only after endObject; a
          // repeated key keeps its last value.
          materialName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("materialName", "materialName", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // NamedIcon has no defaulted parameters, so there is no mask or reflection and the constructor
    // is called directly.
    return NamedIcon(materialName = materialName ?: throw
        Util.missingProperty("materialName", "materialName", reader)
        )
  }

  /**
   * Null input throws; wrap the adapter with nullSafe to write a null NamedIcon as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: NamedIcon?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("materialName")
    stringAdapter.toJson(writer, value.materialName)
    writer.endObject()
  }
}
