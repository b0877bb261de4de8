/*
 * Reads a LightPageControlStyle from a JSON object, skipping every key, and writes it as an empty
 * object. Any object, including {}, produces a new LightPageControlStyle once endObject is
 * reached. A null value passed to toJson throws rather than writing JSON null.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PageControlStyle_LightPageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.LightPageControlStyle>() {
  /**
   * Empty, so all keys fall to the -1 branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.LightPageControlStyle").append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.LightPageControlStyle {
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
    return PageControlStyle.LightPageControlStyle()
  }

  public override fun toJson(writer: JsonWriter, `value`: PageControlStyle.LightPageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
