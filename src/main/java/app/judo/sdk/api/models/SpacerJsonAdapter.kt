/*
 * Reads and writes Spacer objects as JSON with Moshi, handing each field to a per-type adapter
 * that is obtained once from the Moshi instance. fromJson gathers fields by key, builds the Spacer
 * through a reflective constructor that takes a bit mask of which optional parameters were
 * supplied, and then assigns sizeAndCoordinates on the result. The constructor lookup is cached in
 * a field shared across calls. toJson writes the six fields in a fixed order and refuses a null
 * Spacer.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpacerJsonAdapter(moshi: Moshi) : JsonAdapter<Spacer>() {
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Spacer").append(')')
    }

    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on those positions, so reordering these names means renumbering the branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "metadata", "frame", "layoutPriority",
            "sizeAndCoordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java,
        emptySet(), "metadata")

    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java,
        emptySet(), "frame")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "layoutPriority")

    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    /**
     * Volatile makes a constructor cached by one thread visible to the others; if two threads
     * race, each simply performs the lookup itself.
     */
    @Volatile
    private var constructorRef: Constructor<Spacer>? = null

    override fun fromJson(reader: JsonReader): Spacer {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null
        // Cleared bits mark the optional constructor parameters that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws here, while an id that is absent altogether is
                    // caught only when the constructor arguments are built.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Each optional field clears its own bit; for example, JSON with only id and
                    // name leaves every other optional bit set, so the constructor falls back to
                    // its defaults for metadata, frame and layoutPriority.
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
                4 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279L.toInt()
                }
                5 -> {
                    // sizeAndCoordinates is not a constructor parameter, so it clears no mask bit.
                    sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates",
                                reader)
                }
            }
        }
        reader.endObject()
        // The parameter types must match Spacer's declared constructor exactly (five fields, the
        // Int mask, then the marker type), or getDeclaredConstructor throws.
        val localConstructor: Constructor<Spacer> = this.constructorRef ?:
        Spacer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Metadata::class.java, Frame::class.java, Float::class.javaObjectType, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        val result = localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            metadata,
            frame,
            layoutPriority,
            mask0,
            null
        )
        // When the JSON omitted sizeAndCoordinates, the value the constructor set is kept.
        result.sizeAndCoordinates = sizeAndCoordinates ?: result.sizeAndCoordinates
        return result
    }

    override fun toJson(writer: JsonWriter, value: Spacer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        // Each name is written even when its value is null; whether the null itself appears
        // depends on the writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("frame")
        nullableFrameAdapter.toJson(writer, value.frame)
        writer.name("layoutPriority")
        nullableFloatAdapter.toJson(writer, value.layoutPriority)
        writer.name("sizeAndCoordinates")
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
