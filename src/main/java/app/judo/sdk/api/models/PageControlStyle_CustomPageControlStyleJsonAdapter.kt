/*
 * Converts a CustomPageControlStyle to and from a JSON object with exactly two meaningful keys,
 * normalColor and currentColor, both handled by one ColorVariants adapter taken from the Moshi
 * instance. fromJson gathers the values into locals in whatever order the keys arrive and builds
 * the object only after the whole JSON object is read. toJson always writes both keys in a fixed
 * order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PageControlStyle_CustomPageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.CustomPageControlStyle>() {
  /**
   * The position of each name is the index selectName returns, so 0 means normalColor and 1 means
   * currentColor in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normalColor", "currentColor")

  private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
      moshi.adapter(ColorVariants::class.java, emptySet(), "normalColor")

  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.CustomPageControlStyle").append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.CustomPageControlStyle {
    var normalColor: ColorVariants? = null
    var currentColor: ColorVariants? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one; a null result from the
        // nested adapter throws at once instead of being stored.
        0 -> normalColor = colorVariantsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("normalColor", "normalColor", reader)
        1 -> currentColor = colorVariantsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentColor", "currentColor", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so input such as {"normalColor":{...}} is fully
    // consumed and then fails on currentColor.
    return PageControlStyle.CustomPageControlStyle(
        normalColor = normalColor ?: throw Util.missingProperty("normalColor", "normalColor",
            reader),
        currentColor = currentColor ?: throw Util.missingProperty("currentColor", "currentColor",
            reader),
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: PageControlStyle.CustomPageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normalColor")
    colorVariantsAdapter.toJson(writer, value.normalColor)
    writer.name("currentColor")
    colorVariantsAdapter.toJson(writer, value.currentColor)
    writer.endObject()
  }
}
