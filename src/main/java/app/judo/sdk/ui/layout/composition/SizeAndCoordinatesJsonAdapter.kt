/*
 * Reads and writes SizeAndCoordinates as a JSON object through Moshi, with one float per key.
 * Reading collects the keys present and records in a bit mask which ones were seen. It then builds
 * the object through Kotlin's default-argument constructor, so absent keys take their declared
 * defaults. Writing always emits all six keys.
 */
package app.judo.sdk.ui.layout.composition

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class SizeAndCoordinatesJsonAdapter(moshi: Moshi) : JsonAdapter<SizeAndCoordinates>() {
    /**
     * The order of the names fixes the indices selectName returns, from width at 0 to
     * contentHeight at 5, and these match the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "x", "y",
            "contentWidth", "contentHeight")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "width")

    /**
     * Looking up a constructor by reflection is costly, so it is done once and kept here, and
     * volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SizeAndCoordinates>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("SizeAndCoordinates").append(')')
          }

    override fun fromJson(reader: JsonReader): SizeAndCoordinates {
        // These starting values are placeholders, because for any key left unread the mask makes
        // the constructor apply the class default instead.
        var width: Float? = 0.0f
        var height: Float? = 0.0f
        var x: Float? = 0.0f
        var y: Float? = 0.0f
        var contentWidth: Float? = 0.0f
        var contentHeight: Float? = 0.0f
        // With every bit set, every field counts as missing, and each branch clears its own
        // field's bit, from width at bit 0 to contentHeight at bit 5.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, and a null value ends reading
                    // with an error that names the field.
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                            "width", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                            "height", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    contentWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contentWidth", "contentWidth", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    contentHeight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contentHeight", "contentHeight", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values, nested objects included, are dropped so that
                    // extra fields don't break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameters are the six floats, then the mask, then the marker type that the defaults
        // constructor requires.
        val localConstructor: Constructor<SizeAndCoordinates> = this.constructorRef ?:
                SizeAndCoordinates::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For example, JSON {"width":5,"x":2} clears bits 0 and 2, so the mask becomes 0xFFFFFFFA
        // and height, y and both content sizes take their default of 0. The marker argument is
        // passed as null.
        return localConstructor.newInstance(width, height, x, y, contentWidth, contentHeight,
                mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SizeAndCoordinates?) {
        // Null input is rejected here, so callers that need nulls must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written even when they are zero, in declaration order, so the output
        // always carries every field.
        writer.beginObject()
        writer.name("width")
        floatAdapter.toJson(writer, value.width)
        writer.name("height")
        floatAdapter.toJson(writer, value.height)
        writer.name("x")
        floatAdapter.toJson(writer, value.x)
        writer.name("y")
        floatAdapter.toJson(writer, value.y)
        writer.name("contentWidth")
        floatAdapter.toJson(writer, value.contentWidth)
        writer.name("contentHeight")
        floatAdapter.toJson(writer, value.contentHeight)
        writer.endObject()
    }
}
