/*
 * Converts Action.PresentWebsite to and from a JSON object whose only required key is url, a
 * string read and written through Moshi's String adapter. Any other keys in the input are skipped,
 * and toJson writes just that one name.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Action_PresentWebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<Action.PresentWebsite>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = "GeneratedJsonAdapter(Action.PresentWebsite)"

  override fun fromJson(reader: JsonReader): Action.PresentWebsite {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for url throws at once. An absent url is caught later, after endObject, when
        // the model is built.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Action.PresentWebsite(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Action.PresentWebsite?) {
    // Nulls are rejected rather than written as JSON null. Callers that want null output use the
    // nullSafe() wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
