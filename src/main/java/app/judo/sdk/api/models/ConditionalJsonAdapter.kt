/*
 * Converts Conditional values to and from JSON objects with Moshi, passing each property to an
 * adapter fetched once from the Moshi instance. Reading gathers properties into locals and a bit
 * mask, then builds the object through a constructor that takes that mask, so absent optional
 * properties get their Kotlin defaults. Writing emits all five names in a fixed order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that reads and writes [Conditional] values
 */
class ConditionalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Conditional>() {

    /**
     * selectName returns the index of a name in this list, so this order must match the branches
     * in fromJson; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "conditions",
        "childIDs",
        "name",
        "metadata"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfConditionAdapter: JsonAdapter<List<Condition>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Condition::class.java),
        emptySet(),
        "conditions"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "childIDs"
    )

    /**
     * Same String type as stringAdapter, but here a null result is stored instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableMetadataAdapter: JsonAdapter<Metadata> = moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<Conditional>? = null

    override fun toString(): String {
        // 33 is the exact length of the text built here.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("Conditional").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Conditional {
        // Each cleared bit marks a property that was read, so the default constructor keeps its value
        var mask0 = -1
        var id: String? = null
        var conditions: List<Condition>? = null
        var childIDs: List<String>? = null
        var name: String? = null
        var metadata: Metadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    -1 -> {
                        // An unknown name is skipped together with its value, so extra keys never
                        // fail the read.
                        reader.skipName()
                        reader.skipValue()
                    }
                    // id clears no bit because it has no default, and if it is absent the read
                    // fails when the object is built.
                    0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> {
                        conditions = listOfConditionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditions", "conditions", reader)
                        // -3 is ~2, which clears bit 1 for conditions; for example, reading only
                        // conditions and name leaves mask0 = -1 and -3 and -9 = -11.
                        mask0 = mask0 and -3
                    }
                    2 -> {
                        childIDs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childIDs", "childIDs", reader)
                        mask0 = mask0 and -5
                    }
                    3 -> {
                        name = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and -9
                    }
                    4 -> {
                        metadata = nullableMetadataAdapter.fromJson(reader)
                        mask0 = mask0 and -17
                    }
                }
        }
        reader.endObject()
        // Bits that are still set tell the constructor which arguments to replace with their
        // defaults, and the trailing null fills the marker parameter.
        return (this.constructorRef ?: Conditional::class.java.getDeclaredConstructor(String::class.java, List::class.java, List::class.java, String::class.java, Metadata::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            conditions,
            childIDs,
            name,
            metadata,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Conditional?) {
        // A null value is rejected here, so callers that allow nulls must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("conditions")
        listOfConditionAdapter.toJson(writer, value.conditions)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        // name and metadata are written even when null, and whether the null then appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }
}
