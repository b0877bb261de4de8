/*
 * Converts SortDescriptor to and from a JSON object with the keys keyPath and ascending, through
 * Moshi's String and Boolean adapters. fromJson collects both values in nullable locals while
 * skipping unknown keys. It builds the object only when both are present. toJson always writes
 * both keys.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SortDescriptorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SortDescriptor>() {
    /**
     * The when branches in fromJson use these positions, 0 for keyPath and 1 for ascending.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "keyPath",
            "ascending",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "keyPath",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "ascending",
        )

    override fun toString(): String = "GeneratedJsonAdapter(SortDescriptor)"

    override fun fromJson(reader: JsonReader): SortDescriptor {
        // Null after the loop means the key never appeared.
        var keyPath: String? = null
        var ascending: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for keyPath throws unexpectedNull, while an absent key throws
                    // missingProperty further down.
                    keyPath =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "keyPath",
                            "keyPath",
                            reader,
                        )
                }

                1 -> {
                    ascending =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ascending",
                            "ascending",
                            reader,
                        )
                }
            }
        }
        reader.endObject()

        // For example, {"keyPath":"name"} fails here because ascending is missing, and there is no
        // default.
        return SortDescriptor(
            keyPath = keyPath ?: throw Util.missingProperty("keyPath", "keyPath", reader),
            ascending = ascending ?: throw Util.missingProperty("ascending", "ascending", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SortDescriptor?,
    ) {
        // Nullable values need the nullSafe() wrapper.
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()
        writer.name("keyPath")
        stringAdapter.toJson(writer, value.keyPath)

        writer.name("ascending")
        booleanAdapter.toJson(writer, value.ascending)

        writer.endObject()
    }
}
