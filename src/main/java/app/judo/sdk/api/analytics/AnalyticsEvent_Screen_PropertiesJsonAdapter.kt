/*
 * Converts AnalyticsEvent.Screen.Properties, a flat object of five required strings, to and from
 * JSON with Moshi. fromJson walks the object's keys, matches each against an indexed option table,
 * decodes every value with one shared String adapter, skips unknown keys, and builds the
 * Properties only after endObject. A key with a JSON null throws unexpectedNull as it is read, and
 * a key that never appears throws missingProperty once the object is complete. toJson writes the
 * five fields in the same order as the option table.
 */
package app.judo.sdk.api.analytics

import app.judo.sdk.api.analytics.AnalyticsEvent.Screen.Properties
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnalyticsEvent_Screen_PropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Properties>() {
  /**
   * selectName returns the index of the matching name here, from 0 for "id" through 4 for
   * "experienceRevisionID", and the when branches in fromJson are keyed to those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "experienceID",
      "experienceName", "experienceRevisionID")

  /**
   * A single non-null String adapter serves all five fields because every one of them is a
   * required String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String {
    return buildString(54) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Screen.Properties").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Properties {
    var id: String? = null
    var name: String? = null
    var experienceID: String? = null
    var experienceName: String? = null
    var experienceRevisionID: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> experienceID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experienceID",
            "experienceID", reader)
        3 -> experienceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experienceName",
            "experienceName", reader)
        // The same null check applies to each field; for example, {"experienceRevisionID": null}
        // throws here, naming experienceRevisionID.
        4 -> experienceRevisionID = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("experienceRevisionID", "experienceRevisionID", reader)
        -1 -> {
          // Unknown names are dropped together with their values, so extra keys in the payload are
          // tolerated and never reach the result.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input holding only id and name, parsing succeeds up to this point, and construction then
    // throws missingProperty for experienceID, the first absent field in argument order.
    var result = Properties(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        experienceID = experienceID ?: throw Util.missingProperty("experienceID", "experienceID",
            reader),
        experienceName = experienceName ?: throw Util.missingProperty("experienceName",
            "experienceName", reader),
        experienceRevisionID = experienceRevisionID ?: throw
            Util.missingProperty("experienceRevisionID", "experienceRevisionID", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: Properties?) {
    // Null values are not written; wrap the adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("experienceID")
    stringAdapter.toJson(writer, value.experienceID)
    writer.name("experienceName")
    stringAdapter.toJson(writer, value.experienceName)
    writer.name("experienceRevisionID")
    stringAdapter.toJson(writer, value.experienceRevisionID)
    writer.endObject()
  }
}
