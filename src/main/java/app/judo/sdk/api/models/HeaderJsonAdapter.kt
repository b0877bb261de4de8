/*
 * Converts a Header to and from a JSON object with string fields "key" and "value", passing each
 * string through Moshi's String adapter. Reading requires both fields to be present and non-null,
 * and skips unknown names.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST", "RedundantVisibilityModifier", "RedundantUnitReturnType", "SpellCheckingInspection", "LocalVariableName", "RemoveRedundantBackticks")
class HeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Header>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Header").append(')')
  }

  override fun fromJson(reader: JsonReader): Header {
    var key: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, or -1 for an unlisted name, so unknown entries
      // are skipped whole, name and value.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws here, while a field missing entirely is caught after
        // endObject.
        0 -> key = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
            reader)
        1 -> value_ = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
            "value", reader)
      }
    }
    reader.endObject()
    // If a field appears twice, the last value read is kept.
    return Header(
        key ?: throw Util.missingProperty("key", "key", reader),
        value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: Header?) {
    // Nulls are rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    this.stringAdapter.toJson(writer, value.key)
    writer.name("value")
    this.stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
