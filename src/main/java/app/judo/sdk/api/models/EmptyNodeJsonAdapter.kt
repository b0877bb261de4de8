/*
 * Moshi adapter for EmptyNode, which has no properties. Reading consumes and discards every field
 * and returns a new EmptyNode, and writing emits an empty object.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EmptyNodeJsonAdapter(moshi: Moshi) : JsonAdapter<EmptyNode>() {
  /**
   * With no names listed, selectName returns -1 for every field, so the loop skips them all.
   */
  private val options = JsonReader.Options.of()

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("EmptyNode").append(')')
  }

  override fun fromJson(reader: JsonReader): EmptyNode {
    reader.beginObject()
    while (reader.hasNext()) {
      if (reader.selectName(options) == -1) {
        reader.skipName()
        reader.skipValue()
      }
    }
    reader.endObject()
    return EmptyNode()
  }

  override fun toJson(writer: JsonWriter, value: EmptyNode?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
