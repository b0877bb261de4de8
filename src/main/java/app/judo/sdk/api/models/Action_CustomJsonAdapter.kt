/*
 * Converts Action.Custom to and from a JSON object that holds one boolean, dismissExperience,
 * using a boolean adapter taken from the Moshi instance. Reading walks the object's names, keeps
 * the known one and skips the rest, and builds the model only after endObject. Writing emits that
 * single name.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Action_CustomJsonAdapter(moshi: Moshi) : JsonAdapter<Action.Custom>() {
  /**
   * selectName returns a name's position in this list, so 0 means dismissExperience and any other
   * name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dismissExperience")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "dismissExperience")

  override fun toString(): String = "GeneratedJsonAdapter(Action.Custom)"

  override fun fromJson(reader: JsonReader): Action.Custom {
    var dismissExperience: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here rather than treated as absent. If the key
        // repeats, the last value wins.
        0 -> dismissExperience = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dismissExperience",
                "dismissExperience", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is reported only here, after the whole object has been consumed.
    return Action.Custom(
        dismissExperience = dismissExperience ?: throw Util.missingProperty("dismissExperience",
            "dismissExperience", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Action.Custom?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dismissExperience")
    booleanAdapter.toJson(writer, value.dismissExperience)
    writer.endObject()
  }
}
