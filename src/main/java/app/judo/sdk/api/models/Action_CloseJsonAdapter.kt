/*
 * Maps Action.Close to and from an empty JSON object, since the type carries no properties:
 * reading discards every member and writing emits an empty object.
 */
package app.judo.sdk.api.models

import app.judo.sdk.api.models.Action.Close
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Action_CloseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Close>() {
  /**
   * With no names, selectName returns -1 for every key, so each member falls into the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Action.Close").append(')') }

  public override fun fromJson(reader: JsonReader): Close {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Whatever the input object held, a new Close is returned each time.
    return Close()
  }

  public override fun toJson(writer: JsonWriter, `value`: Close?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
