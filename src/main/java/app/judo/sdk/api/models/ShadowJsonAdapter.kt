/*
 * Converts Shadow to and from a JSON object with the keys color, blur, x and y, using Moshi.
 * fromJson matches each name against a fixed option table. It hands color to a ColorVariants
 * adapter and the three numbers to one shared Int adapter. It builds Shadow only after the loop,
 * once every key has been seen. toJson writes all four keys in a fixed order, and unknown keys are
 * skipped when reading.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShadowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Shadow>() {
    /**
     * selectName returns each name's position in this list, so the when branches in fromJson rely
     * on this order, and reordering one means changing the other.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "color",
            "blur",
            "x",
            "y",
        )

    private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
        moshi.adapter(
            ColorVariants::class.java,
            emptySet(),
            "color",
        )

    /**
     * This one adapter serves blur, x and y alike.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "blur",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Shadow)"

    override fun fromJson(reader: JsonReader): Shadow {
        // The nullable locals record which keys have been read, and any still null after the loop
        // marks a missing key.
        var color: ColorVariants? = null
        var blur: Int? = null
        var x: Int? = null
        var y: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any name not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed so the reader stays at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here, apart from a missing key, which fails
                    // after the loop. If a key repeats, the later value wins.
                    color =
                        colorVariantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "color",
                            "color",
                            reader,
                        )
                }

                1 -> {
                    blur =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "blur",
                            "blur",
                            reader,
                        )
                }

                2 -> {
                    x =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "x",
                            "x",
                            reader,
                        )
                }

                3 -> {
                    y =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "y",
                            "y",
                            reader,
                        )
                }
            }
        }
        reader.endObject()

        // For example, {"color":{…},"blur":4,"x":0} leaves y null, so missingProperty is thrown
        // for y.
        return Shadow(
            color = color ?: throw Util.missingProperty("color", "color", reader),
            blur = blur ?: throw Util.missingProperty("blur", "blur", reader),
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Shadow?,
    ) {
        // A null Shadow is rejected outright, and only a nullSafe() wrapper can write null.
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )

        // Every key is always written, so the output can be read back by fromJson without a
        // missing-property failure.
        writer.beginObject()
        writer.name("color")
        colorVariantsAdapter.toJson(writer, value.color)

        writer.name("blur")
        intAdapter.toJson(writer, value.blur)

        writer.name("x")
        intAdapter.toJson(writer, value.x)

        writer.name("y")
        intAdapter.toJson(writer, value.y)

        writer.endObject()
    }
}
