/*
 * Converts WebViewSource.HTML to and from a JSON object with a single value key. Reading records
 * in a bitmask whether value appeared. It passes that mask to the class's synthetic
 * default-argument constructor, which is cached after the first lookup, so an absent key yields
 * the constructor's default.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebViewSource_HTMLJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WebViewSource.HTML>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "value")

    @Volatile
    private var constructorRef: Constructor<WebViewSource.HTML>? = null

    override fun toString(): String {
        // Capacity 40 matches GeneratedJsonAdapter(WebViewSource.HTML): 21 plus 18 plus 1.
        val adapterName = StringBuilder(40).append("GeneratedJsonAdapter(").append(
                "WebViewSource.HTML").append(')').toString()
        return adapterName
    }

    override fun fromJson(reader: JsonReader): WebViewSource.HTML {
        var mutValue: String? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws, so mutValue stays null only when value is absent.
                    val tmp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                            "value", reader)
                    mutValue = tmp
                    // Clearing bit 0 tells the constructor to use mutValue. If value never
                    // appears, mask stays -1 and the default applies even though null is passed.
                    mask = mask and 0xfffffffeu.toInt()
                }
            }
        }
        reader.endObject()

        // Assume default constructor will never change!
        val localConstructor = constructorRef ?: WebViewSource.HTML::class.java.getDeclaredConstructor(String::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it;
        }
        // The trailing null fills the marker parameter required by the looked-up signature.
        return localConstructor.newInstance(mutValue, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: WebViewSource.HTML?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
