/*
 * Reads and writes the JSON object for an analytics event's context, which holds a device, a
 * locale string and an os. Nested objects go to the Moshi adapters for Device and OS, which are
 * looked up once when this adapter is built. fromJson collects each known key into a local and
 * then builds the Context, and toJson writes the three keys back in a fixed order. device and
 * locale are required, while a missing os is left to the constructor's own default through a
 * bitmask.
 */
package app.judo.sdk.api.analytics

import app.judo.sdk.api.analytics.AnalyticsEvent.Context
import app.judo.sdk.api.analytics.AnalyticsEvent.Context.Device
import app.judo.sdk.api.analytics.AnalyticsEvent.Context.OS
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticsEvent_ContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Context>() {
  /**
   * The order of the keys here gives the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device",
      "locale", "os")

  private val deviceAdapter: JsonAdapter<Device> = moshi.adapter(Device::class.java, emptySet(),
      "device")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "locale")

  private val oSAdapter: JsonAdapter<OS> = moshi.adapter(OS::class.java, emptySet(), "os")

  /**
   * Caches the reflective lookup of the constructor that takes the mask. It is volatile so that a
   * reference stored by one thread is seen by the others; if two threads race, the lookup just
   * runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<Context>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent.Context").append(')') }

  override fun fromJson(reader: JsonReader): Context {
    var device: Device? = null
    var locale: String? = null
    var os: OS? = null
    // Bits left set mark parameters whose default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key given as JSON null fails here, while a key that is absent fails later through
        // missingProperty.
        0 -> {
          device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device",
              reader)
        }
        1 -> {
          locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
              reader)
        }
        2 -> {
          os = oSAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
          // Clears bit 2, the third constructor parameter, so the mask goes from -1 to -5 and the
          // constructor takes the parsed os instead of its default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor parameters are Device, String, OS, the int mask and the marker type, in that
    // order, which must match the call below.
    val localConstructor: Constructor<Context> = this.constructorRef
        ?: Context::class.java.getDeclaredConstructor(Device::class.java, String::class.java,
            OS::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter. os can only be null here when bit 2 is still
    // set, and in that case the constructor ignores it.
    return localConstructor.newInstance(
        device ?: throw Util.missingProperty("device", "device", reader),
        locale ?: throw Util.missingProperty("locale", "locale", reader),
        os,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Context?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.name("os")
    oSAdapter.toJson(writer, value.os)
    writer.endObject()
  }
}
