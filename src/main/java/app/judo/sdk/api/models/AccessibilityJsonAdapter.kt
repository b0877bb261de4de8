/*
 * Converts Accessibility values to and from JSON objects with Moshi. fromJson reads the object
 * once, matching each name by its index in options and passing the value to one of three shared
 * adapters. It builds the result through the class's synthetic default-argument constructor, so a
 * missing label or sortPriority takes its declared default. That constructor is looked up by
 * reflection on first use and cached in constructorRef, while toJson writes all seven properties
 * back.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AccessibilityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Accessibility>() {
  /**
   * The order here fixes the indices that selectName returns in fromJson, so reordering names
   * means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isHidden", "label", "sortPriority",
      "isHeader", "isSummary", "playsSound", "startsMediaSession")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isHidden")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "label")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sortPriority")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Accessibility").append(')') }

  /**
   * Filled on the first fromJson call; Volatile makes the stored reference visible to other
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  @Suppress("UNCHECKED_CAST")
  private var constructorRef: Constructor<Accessibility>? = null

  public override fun fromJson(reader: JsonReader): Accessibility {
    var isHidden: Boolean? = null
    var label: String? = null
    var sortPriority: Int? = null
    var isHeader: Boolean? = null
    var isSummary: Boolean? = null
    var playsSound: Boolean? = null
    var startsMediaSession: Boolean? = null
    // Mask for the default constructor, where a set bit means use that parameter's default. It
    // starts with all bits set, then clears bit 1 for label and bit 2 for sortPriority when
    // present; with both present it is -1 and ~2 and ~4 = -7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for a required boolean fails here, while an absent key is caught
        // later by missingProperty.
        0 -> isHidden = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isHidden", "isHidden", reader)
        1 -> {
          label = this.nullableStringAdapter.fromJson(reader)
          // Cleared even when the value read is null, so an explicit null label is passed on
          // rather than replaced by the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sortPriority = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> isHeader = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isHeader", "isHeader", reader)
        4 -> isSummary = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isSummary", "isSummary", reader)
        5 -> playsSound = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("playsSound", "playsSound", reader)
        6 -> startsMediaSession = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("startsMediaSession", "startsMediaSession", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameter types must match the synthetic constructor exactly: the seven properties, then the
    // Int mask and the marker.
    val localConstructor: Constructor<Accessibility> = this.constructorRef ?:
        Accessibility::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      isHidden ?: throw Util.missingProperty("isHidden", "isHidden", reader),
      label,
      sortPriority,
      isHeader ?: throw Util.missingProperty("isHeader", "isHeader", reader),
      isSummary ?: throw Util.missingProperty("isSummary", "isSummary", reader),
      playsSound ?: throw Util.missingProperty("playsSound", "playsSound", reader),
      startsMediaSession ?: throw Util.missingProperty("startsMediaSession", "startsMediaSession",
          reader),
      mask0,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Writes every property, including a null label or sortPriority, through the same adapters used
   * for reading.
   */
  public override fun toJson(writer: JsonWriter, `value`: Accessibility?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isHidden")
    this.booleanAdapter.toJson(writer, value.isHidden)
    writer.name("label")
    this.nullableStringAdapter.toJson(writer, value.label)
    writer.name("sortPriority")
    this.nullableIntAdapter.toJson(writer, value.sortPriority)
    writer.name("isHeader")
    this.booleanAdapter.toJson(writer, value.isHeader)
    writer.name("isSummary")
    this.booleanAdapter.toJson(writer, value.isSummary)
    writer.name("playsSound")
    this.booleanAdapter.toJson(writer, value.playsSound)
    writer.name("startsMediaSession")
    this.booleanAdapter.toJson(writer, value.startsMediaSession)
    writer.endObject()
  }
}
