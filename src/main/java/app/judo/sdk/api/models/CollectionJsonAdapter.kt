/*
 * Reads and writes a Collection as a JSON object with Moshi. fromJson matches each key against the
 * options table and reads its value with the delegate adapter built for that field. It also
 * records in an int mask which of the defaulted fields were present. It then builds the object
 * through Collection's default-argument constructor, which is looked up by reflection once and
 * cached in constructorRef. toJson writes all eight keys in a fixed order, and the delegate
 * adapters are made once per instance and reused on every call.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionJsonAdapter(moshi: Moshi) : JsonAdapter<Collection>() {
    /**
     * Key order sets the index that selectName returns, so it must match the when branches in
     * fromJson; keys not listed here give -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "metadata", "childIDs", "filters",
        "keyPath", "name", "sortDescriptors", "limit")

    /**
     * Also used for keyPath, since both fields are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java, emptySet(),
        "metadata")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "childIDs")
    private val listOfConditionAdapter: JsonAdapter<List<Condition>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Condition::class.java), emptySet(), "filters")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val listOfSortDescriptorAdapter: JsonAdapter<List<SortDescriptor>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SortDescriptor::class.java), emptySet(), "sortDescriptors")
    private val nullableLimitAdapter: JsonAdapter<Limit?> = moshi.adapter(Limit::class.java, emptySet(), "limit")

    /**
     * Cached default-argument constructor; concurrent first calls may each look it up, and
     * whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Collection>? = null

    override fun fromJson(reader: JsonReader): Collection {
        var local_id: String? = null
        var local_metadata: Metadata? = null
        var local_childIDs: List<String>? = null
        var local_filters: List<Condition>? = null
        var local_keyPath: String? = null
        var local_name: String? = null
        var local_sortDescriptors: List<SortDescriptor>? = null
        var local_limit: Limit? = null
        // Each set bit tells the synthetic constructor to use that parameter's default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field throws here at once, while an absent key is
                // only caught after the object ends.
                0 -> local_id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    local_metadata = this.nullableMetadataAdapter.fromJson(reader)
                    // Clears bit 1, the metadata parameter's position, so a present key is passed
                    // as read instead of defaulted, even when its value is a JSON null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> local_childIDs = this.listOfStringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("childIDs", "childIDs", reader)
                3 -> local_filters = this.listOfConditionAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("filters", "filters", reader)
                4 -> local_keyPath = this.stringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("keyPath", "keyPath", reader)
                5 -> {
                    local_name = this.nullableStringAdapter.fromJson(reader)
                    // Bit 5 stands for name; e.g. with only name and limit present, mask0 becomes
                    // -1 and 0xFFFFFFDF and 0xFFFFFF7F = 0xFFFFFF5F, leaving bit 1 set so metadata
                    // takes its default.
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> local_sortDescriptors = this.listOfSortDescriptorAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("sortDescriptors", "sortDescriptors", reader)
                7 -> {
                    local_limit = this.nullableLimitAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
            }
        }

        reader.endObject()

        // The parameter list mirrors Collection's eight properties, followed by the int mask and
        // the marker type of Kotlin's default-argument constructor.
        val localConstructor: Constructor<Collection> = this.constructorRef
            ?: Collection::class.java.getDeclaredConstructor(
                String::class.java,
                Metadata::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Limit::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Required fields are checked in parameter order, so when several are missing the
        // exception names the earliest one in this list; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            local_id ?: throw Util.missingProperty("id", "id", reader),
            local_metadata,
            local_childIDs ?: throw Util.missingProperty("childIDs", "childIDs", reader),
            local_filters ?: throw Util.missingProperty("filters", "filters", reader),
            local_keyPath ?: throw Util.missingProperty("keyPath", "keyPath", reader),
            local_name,
            local_sortDescriptors ?: throw Util.missingProperty("sortDescriptors", "sortDescriptors", reader),
            local_limit,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Collection?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written every time in options order, with the nullable fields passing
        // through their nullable adapters.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("metadata")
        this.nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("childIDs")
        this.listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("filters")
        this.listOfConditionAdapter.toJson(writer, value.filters)
        writer.name("keyPath")
        this.stringAdapter.toJson(writer, value.keyPath)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("sortDescriptors")
        this.listOfSortDescriptorAdapter.toJson(writer, value.sortDescriptors)
        writer.name("limit")
        this.nullableLimitAdapter.toJson(writer, value.limit)
        writer.endObject()
    }

    override fun toString(): String {
            // 32 is the exact length: 21 characters for the prefix, 10 for the type name and 1 for
            // the parenthesis.
            return buildString(32) {
            append("GeneratedJsonAdapter(").append("Collection").append(')')
        }
    }
}
