/*
 * Converts a Border to and from a JSON object with "color" and "width" keys, handing each value to
 * the Moshi adapter for its type. Reading accepts the keys in any order and fails if either one is
 * null or absent.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BorderJsonAdapter(moshi: Moshi) : JsonAdapter<Border>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is color and 1 is width.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("color", "width")

    private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
        moshi.adapter(ColorVariants::class.java, emptySet(), "color")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "width")

    override fun toString(): String = "GeneratedJsonAdapter(Border)"

    override fun fromJson(reader: JsonReader): Border {
        var color: ColorVariants? = null
        var width: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1, and that branch skips both the name and its value.
            when (reader.selectName(options)) {
                0 -> color = colorVariantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                1 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // A repeated key keeps the last value read, and a missing key throws only after the whole
        // object is consumed.
        return Border(
            color = color ?: throw Util.missingProperty("color", "color", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Border?) {
        // A null Border throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color"); colorVariantsAdapter.toJson(writer, value.color)
        writer.name("width"); floatAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
