/*
 * Converts a Font.Dynamic to and from a JSON object with the keys textStyle, isDynamic and
 * emphases. Plain values use string and boolean adapters, while emphases is read and written as a
 * nested value by an Emphases adapter taken from the Moshi instance. fromJson accepts keys in any
 * order, keeps the last value for a repeated key, and requires all three before it builds the
 * object.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Font_DynamicJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Font.Dynamic>() {
    /**
     * Order fixes the indices selectName returns: textStyle 0, isDynamic 1, emphases 2, matching
     * the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("textStyle", "isDynamic",
       "emphases")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "textStyle")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isDynamic")

    private val emphasesAdapter: JsonAdapter<Emphases> = moshi.adapter(Emphases::class.java,
        emptySet(), "emphases")

    /**
     * Capacity 34 covers the 21-character prefix, 12 for Font.Dynamic and the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Font.Dynamic").append(')') 
    }

    override fun fromJson(reader: JsonReader): Font.Dynamic {
        var textStyle: String? = null
        var isDynamic: Boolean? = null
        var emphases: Emphases? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader positioned at the next key.
                    reader.skipValue()
                }
                0 -> {
                    textStyle = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("textStyle", "textStyle", reader)
                }
                1 -> {
                    isDynamic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDynamic",
                            "isDynamic", reader)
                }
                2 -> {
                    // The Emphases adapter consumes the whole nested value; a JSON null there
                    // throws instead of leaving the field empty.
                    emphases = emphasesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emphases",
                            "emphases", reader)
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so a missing key is reported once the whole
        // object is consumed.
        return Font.Dynamic(
            textStyle = textStyle ?: throw Util.missingProperty("textStyle", "textStyle", reader),
            isDynamic = isDynamic ?: throw Util.missingProperty("isDynamic", "isDynamic", reader),
            emphases = emphases ?: throw Util.missingProperty("emphases", "emphases", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Font.Dynamic?) {
        // Callers writing an optional Font.Dynamic must go through nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("textStyle")
        stringAdapter.toJson(writer, value.textStyle)
        writer.name("isDynamic")
        booleanAdapter.toJson(writer, value.isDynamic)
        writer.name("emphases")
        emphasesAdapter.toJson(writer, value.emphases)
        writer.endObject()
    }
}
