/*
 * Converts Metadata to and from a JSON object with tags and properties, using Moshi adapters for a
 * string set and a string-to-string map. fromJson records which keys appeared in a bit mask. It
 * passes that mask to Metadata's reflected defaults constructor, cached in constructorRef, so
 * absent keys take the empty defaults. toJson always writes both keys.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Metadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tags", "properties")

  private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "tags")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Metadata>? = null

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Metadata").append(')')
  }

  override fun fromJson(reader: JsonReader): Metadata {
    var tags: Set<String>? = null
    var properties: Map<String, String>? = null
    // Example: {"tags":["a"]} clears only bit 0, giving 0xfffffffe; bit 1 stays set, so properties
    // becomes the empty map.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike MenuItem's nullable fields, an explicit null for either key throws instead of
          // falling back to the default.
          tags = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          properties = mapOfStringStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("properties", "properties", reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        Metadata::class.java.getDeclaredConstructor(Set::class.java, Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        tags,
        properties,
        mask0,
        /*DefaultConstructorMarker*/null
    )
  }

  /**
   * Only tags and properties are written; the interpolator never reaches JSON.
   */
  override fun toJson(writer: JsonWriter, value: Metadata?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    setOfStringAdapter.toJson(writer, value.tags)
    writer.name("properties")
    mapOfStringStringAdapter.toJson(writer, value.properties)
    writer.endObject()
  }
}
