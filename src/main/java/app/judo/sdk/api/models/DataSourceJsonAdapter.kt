/*
 * Converts DataSource objects to and from JSON objects with eight named keys, handing each value
 * to an adapter obtained from the Moshi instance at construction. Reading walks the object's keys
 * through a fixed option table, keeps each value in a local, and records in an integer bit mask
 * which optional keys appeared. The instance is then built through a reflected constructor that
 * takes that mask, so absent optional values get their Kotlin defaults while present ones, even
 * explicit nulls, are used as read. Writing emits all eight keys in the same order as the option
 * table.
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
 * Moshi JsonAdapter for DataSource.
 */
class DataSourceJsonAdapter(moshi: Moshi) : JsonAdapter<DataSource>() {

    /**
     * Positions in this list are the indexes selectName returns in fromJson, so reordering it
     * means renumbering the when branches.
     */
    private val options = JsonReader.Options.of(
        "url", "childIDs", "headers", "httpBody", "httpMethod", "id", "name", "metadata"
    )

    /**
     * Reused for both url and id, which must not be null.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")
    /**
     * Reused for httpBody and name, which may be null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "httpBody")
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "childIDs"
    )
    private val listOfHeaderAdapter = moshi.adapter<List<Header>>(
        Types.newParameterizedType(List::class.java, Header::class.java), emptySet(), "headers"
    )
    private val httpMethodAdapter = moshi.adapter<HttpMethod>(HttpMethod::class.java, emptySet(), "httpMethod")
    private val nullableMetadataAdapter = moshi.adapter<Metadata?>(Metadata::class.java, emptySet(), "metadata")

    /**
     * Filled on the first fromJson; a concurrent first call may look it up again, which only
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DataSource>? = null

    override fun fromJson(reader: JsonReader): DataSource {
        var url: String? = null
        var childIDs: List<String>? = null
        var headers: List<Header>? = null
        var httpBody: String? = null
        var httpMethod: HttpMethod? = null
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        // Each cleared bit marks an optional parameter that was read; set bits fall back to the constructor default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here, while an absent key fails
                // only when the constructor arguments are built.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> childIDs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childIDs", "childIDs", reader)
                2 -> headers = listOfHeaderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers", "headers", reader)
                3 -> {
                    httpBody = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, matching httpBody's position among the constructor parameters;
                    // reading httpBody and name leaves -1 with bits 3 and 6 cleared, and the
                    // constructor applies a default only where a bit stays set.
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> httpMethod = httpMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpMethod", "httpMethod", reader)
                5 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Looks up the default-argument constructor, whose trailing Int mask and marker parameter
        // let set mask bits select declared defaults.
        val localConstructor: Constructor<DataSource> = this.constructorRef
            ?: DataSource::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, List::class.java, String::class.java, HttpMethod::class.java,
                String::class.java, String::class.java, Metadata::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Required values are checked here, so a missing url, childIDs, headers, httpMethod or id
        // throws before any instance is made; the final null fills the marker parameter.
        return localConstructor.newInstance(
            url ?: throw Util.missingProperty("url", "url", reader),
            childIDs ?: throw Util.missingProperty("childIDs", "childIDs", reader),
            headers ?: throw Util.missingProperty("headers", "headers", reader),
            httpBody,
            httpMethod ?: throw Util.missingProperty("httpMethod", "httpMethod", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            metadata,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DataSource?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in option-table order, and nothing here depends on which values came
        // from defaults.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("headers")
        listOfHeaderAdapter.toJson(writer, value.headers)
        writer.name("httpBody")
        nullableStringAdapter.toJson(writer, value.httpBody)
        writer.name("httpMethod")
        httpMethodAdapter.toJson(writer, value.httpMethod)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }

    /**
     * Only labels the adapter in debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(DataSource)"
}
