/*
 * Converts a Font.Custom to and from a JSON object with the keys size, fontName and isDynamic,
 * handing each value to an adapter taken from the Moshi instance at construction. fromJson reads
 * keys in any order into nullable locals and builds the object only after the closing brace.
 * toJson writes the three keys in a fixed order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Font_CustomJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Font.Custom>() {
    /**
     * Each name's position is the index selectName returns, so it must match the when branches in
     * fromJson: size 0, fontName 1, isDynamic 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "fontName", "isDynamic")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "size")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fontName")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isDynamic")

    /**
     * Capacity 33 is the exact result length: 21 characters of prefix, 11 for Font.Custom and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("Font.Custom").append(')')
         }

    override fun fromJson(reader: JsonReader): Font.Custom {
        var size: Float? = null
        var fontName: String? = null
        var isDynamic: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values, nested ones included, are dropped, so
                    // extra input fields do not fail parsing.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once; a repeated key overwrites the earlier
                    // value.
                    size = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("size", "size", reader)
                }
                1 -> {
                    fontName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("fontName", "fontName", reader)
                }
                2 -> {
                    isDynamic = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isDynamic", "isDynamic", reader)
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, which throws here naming that property.
        return Font.Custom(
            size = size ?: throw Util.missingProperty("size", "size", reader),
            fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
            isDynamic = isDynamic ?: throw Util.missingProperty("isDynamic", "isDynamic",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Font.Custom?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        floatAdapter.toJson(writer, value.size)
        writer.name("fontName")
        stringAdapter.toJson(writer, value.fontName)
        writer.name("isDynamic")
        booleanAdapter.toJson(writer, value.isDynamic)
        writer.endObject()
    }
}
