/*
 * Converts an operating system entry, made of a name and a version string, to and from a JSON
 * object. Either field may be left out. fromJson records which fields it saw in a bitmask and
 * passes that mask to a cached constructor, which fills in defaults for the fields it did not see.
 * A field that is present may not be JSON null, and toJson always writes both fields.
 */
package app.judo.sdk.api.analytics

import app.judo.sdk.api.analytics.AnalyticsEvent.Context.OS
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticsEvent_Context_OSJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OS>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The constructor is found once by reflection, and volatile makes the cached reference visible
   * to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<OS>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Context.OS").append(')') }

  override fun fromJson(reader: JsonReader): OS {
    var name: String? = null
    var version: String? = null
    // Bits left set mark parameters whose default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          // Clears bit 0 for the first parameter: if only name is read, the mask goes from -1 to
          // -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          // Clears bit 1 for version: if both fields are read, the mask ends at -4 and no default
          // is used.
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
    val localConstructor: Constructor<OS> = this.constructorRef
        ?: OS::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // For an empty object the mask stays -1, so both null arguments are replaced by defaults and
    // no missingProperty check is needed.
    return localConstructor.newInstance(
        name,
        version,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: OS?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }
}
