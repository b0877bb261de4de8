/*
 * Serializes an identify analytics event made of ids, a timestamp string, the nested context and a
 * map of traits. The Context and map adapters come from the same Moshi instance, so nested values
 * are handled by whatever adapters it has for those types. fromJson accepts the keys in any order
 * and collects them in locals. Only after endObject does it check that every required key was
 * seen. toJson writes all six keys in a fixed order, and only userID may be null or absent.
 */
package app.judo.sdk.api.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnalyticsEvent_IdentifyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnalyticsEvent.Identify>() {
  /**
   * The position of each name is the branch number selectName returns in fromJson. A new property
   * needs both an entry here and a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "anonymousID", "userID",
      "timestamp", "context", "traits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userID")

  private val contextAdapter: JsonAdapter<AnalyticsEvent.Context> =
      moshi.adapter(AnalyticsEvent.Context::class.java, emptySet(),
      "context")

  /**
   * Built from a parameterized type so that trait values decode as generic JSON values typed Any.
   * A nested object arrives as a Map and a nested array as a List.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "traits")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Identify").append(')') }

  override fun fromJson(reader: JsonReader):
      AnalyticsEvent.Identify {
    var id: String? = null
    var anonymousID: String? = null
    var userID: String? = null
    var timestamp: String? = null
    var context: AnalyticsEvent.Context? = null
    var traits: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> anonymousID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anonymousID",
            "anonymousID", reader)
        // Only userID accepts JSON null, and a userID that is null or missing both give null.
        2 -> userID = nullableStringAdapter.fromJson(reader)
        3 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        4 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        // An explicit null for traits fails here, while an empty object {} is accepted.
        5 -> traits = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("traits",
            "traits", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked in argument order, so if both id and timestamp are absent the
    // error names id.
    return AnalyticsEvent.Identify(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        anonymousID = anonymousID ?: throw Util.missingProperty("anonymousID", "anonymousID", reader),
        userID = userID,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        context = context ?: throw Util.missingProperty("context", "context", reader),
        traits = traits ?: throw Util.missingProperty("traits", "traits", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: AnalyticsEvent.Identify?) {
    // Moshi's nullSafe wrapper writes JSON null instead of reaching this throw.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("anonymousID")
    stringAdapter.toJson(writer, value.anonymousID)
    writer.name("userID")
    // A null userID goes through the nullable adapter and so does not throw, unlike the other five
    // values.
    nullableStringAdapter.toJson(writer, value.userID)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("context")
    contextAdapter.toJson(writer, value.context)
    writer.name("traits")
    mapOfStringAnyAdapter.toJson(writer, value.traits)
    writer.endObject()
  }
}
