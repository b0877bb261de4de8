/*
 * Reads a DarkPageControlStyle from a JSON object and writes it back as an empty object, because
 * no fields are read or written. Every key is skipped, so any object, including {}, yields a new
 * DarkPageControlStyle, while input that is not an object fails at beginObject.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PageControlStyle_DarkPageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.DarkPageControlStyle>() {
  /**
   * With no names listed, selectName returns -1 for every key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.DarkPageControlStyle").append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.DarkPageControlStyle {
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
    return PageControlStyle.DarkPageControlStyle()
  }

  public override fun toJson(writer: JsonWriter, `value`: PageControlStyle.DarkPageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
