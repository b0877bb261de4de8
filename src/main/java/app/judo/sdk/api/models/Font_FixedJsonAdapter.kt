/*
 * Converts a Font.Fixed to and from a JSON object with the keys weight, size and isDynamic. weight
 * is passed through a FontWeight adapter from the Moshi instance, so its JSON form depends on that
 * adapter; size and isDynamic use float and boolean adapters. Keys may arrive in any order, but
 * all three must be present and non-null to build the object.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Font_FixedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Font.Fixed>() {
    /**
     * Indices returned by selectName follow this order: weight 0, size 1, isDynamic 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("weight", "size",
       "isDynamic")

    private val fontWeightAdapter: JsonAdapter<FontWeight> = moshi.adapter(FontWeight::class.java,
        emptySet(), "weight")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "size")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isDynamic")

    /**
     * Capacity 32 equals 21 prefix characters plus 10 for Font.Fixed plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Font.Fixed").append(')')
     }

    override fun fromJson(reader: JsonReader): Font.Fixed {
        var weight: FontWeight? = null
        var size: Float? = null
        var isDynamic: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Extra fields are tolerated; only the three listed names are read.
                    reader.skipValue()
                }
                0 -> {
                    // Any failure inside the FontWeight adapter propagates from here unchanged.
                    weight = fontWeightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight",
                            "weight", reader)
                }
                1 -> {
                    size = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                            reader)
                }
                2 -> {
                    isDynamic = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isDynamic", "isDynamic", reader)
                }
            }
        }
        reader.endObject()
        // Each missing key throws before the object is built, so a Font.Fixed is never created
        // with a default.
        return Font.Fixed(weight = weight ?: throw Util.missingProperty("weight", "weight", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader), isDynamic =
                isDynamic ?: throw Util.missingProperty("isDynamic", "isDynamic",
                reader)
   )
    }

    override fun toJson(writer: JsonWriter, value: Font.Fixed?) {
        // No JSON is written before this check, so a null value leaves the writer untouched.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weight")
        fontWeightAdapter.toJson(writer, value.weight)
        writer.name("size")
        floatAdapter.toJson(writer, value.size)
        writer.name("isDynamic")
        booleanAdapter.toJson(writer, value.isDynamic)
        writer.endObject()
    }
}
