/*
 * Converts a WebViewSource.URL to and from a JSON object whose only field is the string "value",
 * using Moshi. When reading, fromJson matches names against a fixed options table, skips unknown
 * names, and then builds the object through the Kotlin default-arguments constructor, passing a
 * bit mask of which fields were found. When writing, toJson emits the single field. The
 * constructor lookup is cached in a volatile field, so every call after the first reuses it.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebViewSource_URLJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebViewSource.URL>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  @Volatile
  private var constructorRef: Constructor<WebViewSource.URL>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WebViewSource.URL").append(')') }

  override fun fromJson(reader: JsonReader): WebViewSource.URL {
    var value__: String? = null
    // Every bit starts set, which means "use the default". Reading "value" clears bit 0, turning
    // -1 into -2, so the constructor takes the string that was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here instead of falling back to the default.
          value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
              "value", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST", "USELESS_ELVIS")
    val localConstructor: Constructor<WebViewSource.URL> = constructorRef ?:
        WebViewSource.URL::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(value__, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: WebViewSource.URL?) {
    if (value_ == null) {
      // Nullable values must go through nullSafe(), because this method rejects null outright.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
