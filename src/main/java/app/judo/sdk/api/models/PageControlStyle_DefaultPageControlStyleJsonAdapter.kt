/*
 * Reads a DefaultPageControlStyle from any JSON object and writes it as {}, with no fields carried
 * in either direction. Each key and its value are skipped, and the result is a fresh
 * DefaultPageControlStyle built after endObject. Input that is not an object fails at beginObject.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PageControlStyle_DefaultPageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.DefaultPageControlStyle>() {
  /**
   * The list is empty, so every key reaches the -1 branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.DefaultPageControlStyle").append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.DefaultPageControlStyle {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageControlStyle.DefaultPageControlStyle()
  }

  public override fun toJson(writer: JsonWriter, `value`: PageControlStyle.DefaultPageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
