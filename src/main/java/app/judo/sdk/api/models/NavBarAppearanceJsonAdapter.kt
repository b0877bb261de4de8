/*
 * Converts NavBarAppearance to and from a JSON object that holds one optional field,
 * "standardConfiguration". When reading, a bit mask records whether that field appeared. A
 * constructor found by reflection then supplies the class default for anything left unread.
 * Writing always emits the single field, and nested values go through the
 * NavBarAppearanceConfiguration adapter that Moshi supplies.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NavBarAppearanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavBarAppearance>() {
  /**
   * The position in this list is the index that selectName returns, so it must match the when
   * branches in fromJson; a name not in the list returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("standardConfiguration")

  /**
   * The adapter is nullable, so an explicit JSON null is accepted and stored as null rather than
   * rejected.
   */
  private val nullableNavBarAppearanceConfigurationAdapter:
      JsonAdapter<NavBarAppearanceConfiguration?> =
      moshi.adapter(NavBarAppearanceConfiguration::class.java, emptySet(),
      "standardConfiguration")

  /**
   * The constructor is looked up on the first read and reused afterwards; if two threads race,
   * each finds the same constructor, so either stored value behaves the same.
   */
  @Volatile
  private var constructorRef: Constructor<NavBarAppearance>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NavBarAppearance").append(')')
  }

  override fun fromJson(reader: JsonReader): NavBarAppearance {
    var standardConfiguration: NavBarAppearanceConfiguration? = null
    // All bits start set (-1), meaning the property still takes its default. An explicit null also
    // clears bit 0, so {"standardConfiguration": null} yields null, while {} keeps the class
    // default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          standardConfiguration = nullableNavBarAppearanceConfigurationAdapter.fromJson(reader)
          // Clear the bit so the constructor uses the read value instead of its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor fills in defaults for every property whose mask bit is still set.
    val localConstructor: Constructor<NavBarAppearance> = this.constructorRef
        ?: NavBarAppearance::class.java.getDeclaredConstructor(
            NavBarAppearanceConfiguration::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are the read value, the mask, and null for the marker parameter that selects
    // this constructor's signature.
    return localConstructor.newInstance(
        standardConfiguration,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: NavBarAppearance?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("standardConfiguration")
    // A null value is still passed on; whether the name appears in the output depends on how the
    // writer handles nulls.
    nullableNavBarAppearanceConfigurationAdapter.toJson(writer, value.standardConfiguration)
    writer.endObject()
  }
}
