/*
 * Parses and writes ColorVariants in the style Moshi generates. fromJson reads the four fields by
 * name and records in a bit mask which optional ones appeared. It then builds the object through
 * Kotlin's synthetic defaults constructor, which is looked up once and cached. toJson writes all
 * four names in a fixed order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Only default is required; an absent variant takes the constructor's null default.
 */
class ColorVariantsJsonAdapter(moshi: Moshi) : JsonAdapter<ColorVariants>() {
    /**
     * The index of each option matches the branches below: 0 darkMode, 1 darkModeHighContrast, 2
     * default, 3 highContrast.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("darkMode", "darkModeHighContrast",
        "default", "highContrast")

    /**
     * The last argument only names the field in Moshi's error messages.
     */
    private val nullableColorAdapter: JsonAdapter<Color?> = moshi.adapter(Color::class.java, emptySet(),
        "darkMode")

    private val colorAdapter: JsonAdapter<Color> = moshi.adapter(Color::class.java, emptySet(), "default")

    @Volatile
    private var constructorRef: Constructor<ColorVariants>? = null

    override fun fromJson(reader: JsonReader): ColorVariants {
        var darkMode: Color? = null
        var darkModeHighContrast: Color? = null
        var default: Color? = null
        var highContrast: Color? = null
        // A set bit tells the synthetic constructor to use that parameter's default. Bit i belongs
        // to parameter i. For example, JSON holding only darkMode and highContrast leaves -1 and
        // ~1 and ~8, which is -10.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields don't
                    // stop the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so the constructor gets the null
                    // that was read and not its default.
                    darkMode = nullableColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    darkModeHighContrast = nullableColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // An explicit null for default fails here; an absent default fails later, when the
                // constructor arguments are built.
                2 -> default = colorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default",
                    "default", reader)
                3 -> {
                    highContrast = nullableColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor's signature is the four Colors, the int mask and the marker
        // type, in that order.
        val localConstructor: Constructor<ColorVariants> = this.constructorRef
            ?: ColorVariants::class.java.getDeclaredConstructor(Color::class.java, Color::class.java,
                Color::class.java, Color::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            darkMode,
            darkModeHighContrast,
            default ?: throw Util.missingProperty("default", "default", reader),
            highContrast,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ColorVariants?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("darkMode")
        nullableColorAdapter.toJson(writer, value.darkMode)
        writer.name("darkModeHighContrast")
        nullableColorAdapter.toJson(writer, value.darkModeHighContrast)
        writer.name("default")
        colorAdapter.toJson(writer, value.default)
        writer.name("highContrast")
        nullableColorAdapter.toJson(writer, value.highContrast)
        writer.endObject()
    }

    /**
     * The buffer is presized to 35 characters: 21 for "GeneratedJsonAdapter(", 13 for
     * "ColorVariants" and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ColorVariants").append(')')
    }
}
