/*
 * Converts Action.OpenURL to and from a JSON object with a string url and a boolean
 * dismissExperience, each handled by an adapter taken from the Moshi instance. Reading accepts the
 * two keys in any order and skips unknown ones. Both are checked once the object closes. Writing
 * always emits url first, then dismissExperience.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class Action_OpenURLJsonAdapter(moshi: Moshi) : JsonAdapter<Action.OpenURL>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "dismissExperience")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "dismissExperience")

  override fun toString(): String = "GeneratedJsonAdapter(Action.OpenURL)"

  override fun fromJson(reader: JsonReader): Action.OpenURL {
    var url: String? = null
    var dismissExperience: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The branch indexes follow the order of names in options, so reordering that list means
      // renumbering these branches.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> dismissExperience = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dismissExperience",
                "dismissExperience", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key becomes an exception naming it. For example, {"url": "x"} fails on
    // dismissExperience.
    return Action.OpenURL(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        dismissExperience = dismissExperience ?: throw Util.missingProperty("dismissExperience",
            "dismissExperience", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Action.OpenURL?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("dismissExperience")
    booleanAdapter.toJson(writer, value.dismissExperience)
    writer.endObject()
  }
}
