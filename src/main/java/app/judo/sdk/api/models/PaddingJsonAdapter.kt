/*
 * Converts Padding to and from a JSON object with optional float fields "top", "leading", "bottom"
 * and "trailing". fromJson tracks in mask0 which fields were read, using one bit per field in
 * declaration order. It then calls a constructor found by reflection that takes the four values
 * plus the mask, so Padding's own defaults fill in the rest. toJson writes all four fields.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaddingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Padding>() {
  private val options: JsonReader.Options = JsonReader.Options
      .of("top", "leading", "bottom", "trailing")

  /**
   * One primitive float adapter serves all four fields; it can still yield null for a JSON null,
   * which fromJson rejects.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "top")

  @Volatile
  private var constructorRef: Constructor<Padding>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Padding").append(')')
  }

  override fun fromJson(reader: JsonReader): Padding {
    // These initial 0f values are placeholders: for any field left unread, its mask bit stays set
    // and the constructor substitutes Padding's declared default instead.
    var top: Float = 0f
    var leading: Float = 0f
    var bottom: Float = 0f
    var trailing: Float = 0f
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
          // Clear the bit so the constructor uses the read value instead of its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          leading = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leading",
              "leading", reader)
          // Clears bit 1 (value 2), marking leading as read.
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom",
              reader)
          // Clears bit 2 (value 4), marking bottom as read.
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          trailing = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trailing",
              "trailing", reader)
          // Clears bit 3 (value 8), marking trailing as read.
          mask0 = mask0 and 0xfffffff7.toInt()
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
    val localConstructor: Constructor<Padding> = this.constructorRef
        ?: Padding::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For example, the input {"top":4,"bottom":2} leaves mask0 = -1 & ~1 & ~4, so bits 1 and 3
    // stay set and leading and trailing get their defaults of 0f.
    return localConstructor.newInstance(
        top,
        leading,
        bottom,
        trailing,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Padding?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    // Every field is written, defaults included, so a round trip produces all four keys even if
    // the input had fewer.
    floatAdapter.toJson(writer, value.top)
    writer.name("leading")
    floatAdapter.toJson(writer, value.leading)
    writer.name("bottom")
    floatAdapter.toJson(writer, value.bottom)
    writer.name("trailing")
    floatAdapter.toJson(writer, value.trailing)
    writer.endObject()
  }
}
