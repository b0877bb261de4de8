/*
 * Reads an InvertedPageControlStyle from a JSON object and writes it back as an empty object. No
 * key is matched, so each name and value is skipped and a new InvertedPageControlStyle comes back
 * for any object, including {}. Input that is not an object fails at beginObject.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PageControlStyle_InvertedPageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.InvertedPageControlStyle>() {
  /**
   * An empty list makes selectName return -1 for each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.InvertedPageControlStyle")
          .append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.InvertedPageControlStyle {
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
    return PageControlStyle.InvertedPageControlStyle()
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PageControlStyle.InvertedPageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
