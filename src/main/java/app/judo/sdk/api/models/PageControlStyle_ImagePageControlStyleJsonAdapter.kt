/*
 * Converts an ImagePageControlStyle to and from a JSON object with four required keys: two
 * ColorVariants values and two Image values. Both color keys share one ColorVariants adapter, and
 * both image keys share one Image adapter, each obtained from the Moshi instance when this adapter
 * is built. fromJson holds each value in a nullable local while it scans the keys in any order,
 * then checks all four after endObject and builds the object. toJson writes the four keys in the
 * same order as the options list.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PageControlStyle_ImagePageControlStyleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageControlStyle.ImagePageControlStyle>() {
  /**
   * Index order drives the when in fromJson: 0 normalColor, 1 currentColor, 2 normalImage, 3
   * currentImage; any other key gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normalColor", "currentColor",
      "normalImage", "currentImage")

  private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
      moshi.adapter(ColorVariants::class.java, emptySet(), "normalColor")

  private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(),
      "normalImage")

  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("PageControlStyle.ImagePageControlStyle").append(')')
      }

  public override fun fromJson(reader: JsonReader): PageControlStyle.ImagePageControlStyle {
    var normalColor: ColorVariants? = null
    var currentColor: ColorVariants? = null
    var normalImage: Image? = null
    var currentImage: Image? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from a nested adapter throws as soon as that key is read; a repeated key replaces
        // the value read before it.
        0 -> normalColor = colorVariantsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("normalColor", "normalColor", reader)
        1 -> currentColor = colorVariantsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentColor", "currentColor", reader)
        2 -> normalImage = imageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("normalImage", "normalImage", reader)
        3 -> currentImage = imageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentImage", "currentImage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four values are required: if even one key is absent, for example currentImage,
    // missingProperty names it and the call throws after the other three were read.
    return PageControlStyle.ImagePageControlStyle(
        normalColor = normalColor ?: throw Util.missingProperty("normalColor", "normalColor",
            reader),
        currentColor = currentColor ?: throw Util.missingProperty("currentColor", "currentColor",
            reader),
        normalImage = normalImage ?: throw Util.missingProperty("normalImage", "normalImage",
            reader),
        currentImage = currentImage ?: throw Util.missingProperty("currentImage", "currentImage",
            reader),
    )
  }

  /**
   * The output always holds all four keys in this fixed order, whatever the key order of the JSON
   * that was read.
   */
  public override fun toJson(writer: JsonWriter, `value`: PageControlStyle.ImagePageControlStyle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normalColor")
    colorVariantsAdapter.toJson(writer, value.normalColor)
    writer.name("currentColor")
    colorVariantsAdapter.toJson(writer, value.currentColor)
    writer.name("normalImage")
    imageAdapter.toJson(writer, value.normalImage)
    writer.name("currentImage")
    imageAdapter.toJson(writer, value.currentImage)
    writer.endObject()
  }
}
