/*
 * Converts a Color to and from a JSON object of four float channels with Moshi. fromJson reads
 * keys in any order, skips unknown ones and keeps each channel in a nullable local until the
 * object ends. It then calls Color's constructor directly, because no field has a default. toJson
 * writes the four channels in a fixed order, and a single float adapter serves all of them.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorJsonAdapter(moshi: Moshi) : JsonAdapter<Color>() {
    /**
     * Key order fixes the indices 0 to 3 matched in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alpha", "blue", "green", "red")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "alpha")

    override fun fromJson(reader: JsonReader): Color {
        var local_alpha: Float? = null
        var local_blue: Float? = null
        var local_green: Float? = null
        var local_red: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any channel throws at once, while a missing key throws only when
                // the Color is built.
                0 -> local_alpha = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "alpha", "alpha", reader)
                1 -> local_blue = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "blue", "blue", reader)
                2 -> local_green = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "green", "green", reader)
                3 -> local_red = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "red", "red", reader)
            }
        }
        reader.endObject()

        // No mask or reflection is needed here because every channel is required.
        return Color(
            alpha = local_alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
            blue = local_blue ?: throw Util.missingProperty("blue", "blue", reader),
            green = local_green ?: throw Util.missingProperty("green", "green", reader),
            red = local_red ?: throw Util.missingProperty("red", "red", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Color?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha")
        this.floatAdapter.toJson(writer, value.alpha)
        writer.name("blue")
        this.floatAdapter.toJson(writer, value.blue)
        writer.name("green")
        this.floatAdapter.toJson(writer, value.green)
        writer.name("red")
        this.floatAdapter.toJson(writer, value.red)
        writer.endObject()
    }

    override fun toString(): String {
            // 27 fits exactly: 21 prefix characters, 5 for Color and 1 for the closing
            // parenthesis.
            return buildString(27) {
            append("GeneratedJsonAdapter(").append("Color").append(')')
        }
    }
}
