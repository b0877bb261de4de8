/*
 * Converts AnalyticsEvent.Screen values to and from JSON objects with Moshi, in the same way as
 * the Register adapter, plus a required nested "properties" object. fromJson matches each key
 * against an indexed option table, decodes it with an adapter fetched once from the Moshi
 * instance, skips unknown keys, and checks for missing fields only after the object has been
 * consumed. The nested properties value is handed to whatever adapter Moshi supplies for
 * Screen.Properties. toJson writes all six fields in a fixed order. userID is the only field that
 * may be null or absent.
 */
package app.judo.sdk.api.analytics

import app.judo.sdk.api.analytics.AnalyticsEvent.Context
import app.judo.sdk.api.analytics.AnalyticsEvent.Screen
import app.judo.sdk.api.analytics.AnalyticsEvent.Screen.Properties
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnalyticsEvent_ScreenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Screen>() {
  /**
   * Index order matters: selectName returns 5 for "properties", which the when branch in fromJson
   * relies on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "anonymousID", "userID",
      "timestamp", "context", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userID")

  private val contextAdapter: JsonAdapter<Context> = moshi.adapter(Context::class.java, emptySet(),
      "context")

  /**
   * Reading and writing the nested object is delegated to the adapter Moshi resolves for
   * Properties, so validation of its inner fields happens there.
   */
  private val propertiesAdapter: JsonAdapter<Properties> = moshi.adapter(Properties::class.java,
      emptySet(), "properties")

  override fun toString(): String {
    return buildString(43) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Screen").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Screen {
    var id: String? = null
    var anonymousID: String? = null
    var userID: String? = null
    var timestamp: String? = null
    var context: Context? = null
    var properties: Properties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> anonymousID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anonymousID",
            "anonymousID", reader)
        2 -> userID = nullableStringAdapter.fromJson(reader)
        3 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        4 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        // A null properties value is an error here, while an object missing inner fields fails
        // inside propertiesAdapter before control returns.
        5 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties",
            "properties", reader)
        -1 -> {
          // Unrecognised keys, including nested objects or arrays, are skipped whole so that
          // parsing continues with the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are checked in argument order, so when both id and context are missing, the exception
    // names id.
    var result = Screen(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        anonymousID = anonymousID ?: throw Util.missingProperty("anonymousID", "anonymousID",
            reader),
        userID = userID,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        context = context ?: throw Util.missingProperty("context", "context", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: Screen?) {
    // Null is refused; use nullSafe() on this adapter to write a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("anonymousID")
    stringAdapter.toJson(writer, value.anonymousID)
    writer.name("userID")
    nullableStringAdapter.toJson(writer, value.userID)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("context")
    contextAdapter.toJson(writer, value.context)
    writer.name("properties")
    // properties is written last, as a nested object produced by propertiesAdapter.
    propertiesAdapter.toJson(writer, value.properties)
    writer.endObject()
  }
}
