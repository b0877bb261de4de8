/*
 * Converts Action.PerformSegue to and from a JSON object that pairs a screenID string with a
 * segueStyle value. The SegueStyle adapter is obtained from the Moshi instance, so how a
 * SegueStyle is written in JSON is decided by that adapter, not here. Reading gathers both fields
 * in any order, ignores other keys, and fails if either is null or absent. Writing emits screenID,
 * then segueStyle.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Action_PerformSegueJsonAdapter(moshi: Moshi) : JsonAdapter<Action.PerformSegue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("screenID", "segueStyle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "screenID")

  private val segueStyleAdapter: JsonAdapter<SegueStyle> =
      moshi.adapter(SegueStyle::class.java, emptySet(), "segueStyle")

  override fun toString(): String = "GeneratedJsonAdapter(Action.PerformSegue)"

  override fun fromJson(reader: JsonReader): Action.PerformSegue {
    var screenID: String? = null
    var segueStyle: SegueStyle? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> screenID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenID",
            "screenID", reader)
        // A JSON null, or any value that segueStyleAdapter returns as null, fails here and names
        // segueStyle along with the reader's path.
        1 -> segueStyle = segueStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segueStyle",
            "segueStyle", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys are absent, screenID is the one reported, because its check runs first.
    return Action.PerformSegue(
        screenID = screenID ?: throw Util.missingProperty("screenID", "screenID", reader),
        segueStyle = segueStyle ?: throw Util.missingProperty("segueStyle", "segueStyle", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Action.PerformSegue?) {
    // Null is refused instead of being written as JSON null; nullable uses need the nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screenID")
    stringAdapter.toJson(writer, value.screenID)
    writer.name("segueStyle")
    segueStyleAdapter.toJson(writer, value.segueStyle)
    writer.endObject()
  }
}
