/*
 * Converts NavBar to and from a JSON object whose single required field is the string "title".
 * Unknown names are skipped, and a missing or null title makes the read fail.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavBarJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavBar>() {
  private val options: JsonReader.Options = JsonReader.Options
      .of("title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("NavBar").append(')')
  }

  override fun fromJson(reader: JsonReader): NavBar {
    // The variable is nullable only to tell "not seen yet" apart from a read value; if "title"
    // repeats, the last value wins.
    var title: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for title throws here, before the object ends, rather than at construction.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If title is still null at this point, the key never appeared, so missingProperty is thrown
    // instead.
    return NavBar(
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NavBar?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
