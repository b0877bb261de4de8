/*
 * Converts AnalyticsEvent.Register values to and from JSON objects with Moshi. fromJson accepts
 * keys in any order: it matches each name against a fixed option table by index and decodes the
 * value with an adapter taken from the Moshi instance at construction. Unknown keys are skipped,
 * and the Register is built only after the whole object has been read. toJson writes the five
 * fields in a fixed order. Every field except userID must be present and non-null, and a violation
 * throws through Moshi's Util helpers.
 */
package app.judo.sdk.api.analytics

import app.judo.sdk.api.analytics.AnalyticsEvent.Context
import app.judo.sdk.api.analytics.AnalyticsEvent.Register
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnalyticsEvent_RegisterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Register>() {
  /**
   * The position of each name is the index selectName returns, so the numbered branches in
   * fromJson depend on this order; for example "timestamp" yields 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "anonymousID", "userID",
      "timestamp", "context")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * userID gets its own adapter because it is the only field allowed to be null, on both read and
   * write.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userID")

  private val contextAdapter: JsonAdapter<Context> = moshi.adapter(Context::class.java, emptySet(),
      "context")

  override fun toString(): String {
    return buildString(45) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Register").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Register {
    var id: String? = null
    var anonymousID: String? = null
    var userID: String? = null
    var timestamp: String? = null
    var context: Context? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails here with unexpectedNull, which keeps it
        // distinct from an absent key reported by missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> anonymousID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anonymousID",
            "anonymousID", reader)
        2 -> userID = nullableStringAdapter.fromJson(reader)
        3 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        4 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        -1 -> {
          // -1 means the name is not in options; skipping both the name and its value leaves the
          // reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields that never appeared are still null at this point and raise missingProperty;
    // an absent userID simply stays null.
    var result = Register(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        anonymousID = anonymousID ?: throw Util.missingProperty("anonymousID", "anonymousID",
            reader),
        userID = userID,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        context = context ?: throw Util.missingProperty("context", "context", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: Register?) {
    // A null Register is rejected outright; callers that need null output must wrap this adapter
    // with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("anonymousID")
    stringAdapter.toJson(writer, value.anonymousID)
    writer.name("userID")
    // userID goes through the nullable adapter so that a null value is passed on instead of
    // throwing.
    nullableStringAdapter.toJson(writer, value.userID)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("context")
    contextAdapter.toJson(writer, value.context)
    writer.endObject()
  }
}
