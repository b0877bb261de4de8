/*
 * Moshi adapter that reads and writes a Frame as a JSON object with seven named fields. fromJson
 * accepts the fields in any order and skips unknown names. A repeated field keeps its last value.
 * A bitmask records which of the six optional fields appeared. Frame is then built through
 * Kotlin's synthetic default-arguments constructor, found by reflection and cached, so absent
 * fields get the class's own defaults. alignment is required: a JSON null or a missing key throws.
 * toJson always writes all seven names in a fixed order, passing null optional values to their
 * adapters.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FrameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Frame>() {
  /**
   * Index order here must match the when branches in fromJson (0 = width … 6 = alignment);
   * selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "minWidth", "minHeight", "maxWidth", "maxHeight", "alignment")

  /**
   * This one adapter serves width, height, minWidth and minHeight.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "width")

  private val nullableMaxWidthAdapter: JsonAdapter<MaxWidth?> = moshi.adapter(MaxWidth::class.java, emptySet(), "maxWidth")

  private val nullableMaxHeightAdapter: JsonAdapter<MaxHeight?> = moshi.adapter(MaxHeight::class.java, emptySet(), "maxHeight")

  private val alignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(Alignment::class.java, emptySet(), "alignment")

  /**
   * Filled lazily on the first fromJson call. If threads race, each stores an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Frame>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Frame").append(')')
    }

  override fun fromJson(reader: JsonReader): Frame {
    var width: Float? = null
    var height: Float? = null
    var minWidth: Float? = null
    var minHeight: Float? = null
    var maxWidth: MaxWidth? = null
    var maxHeight: MaxHeight? = null
    var alignment: Alignment? = null
    // Every bit set means every parameter takes its default. Each field read clears its bit.
    // Example: JSON with only width and height gives -1 & ~1 & ~2 = 0xfffffffc, so bits 2–5 leave
    // the min and max fields at their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          width = nullableFloatAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null overrides the
          // default instead of falling back to it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          height = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          minWidth = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          minHeight = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          maxWidth = nullableMaxWidthAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          maxHeight = nullableMaxHeightAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // An explicit null fails here; a missing key is caught only after the object ends.
          alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment", "alignment", reader)
          // DO NOT set mask bit for non-nullable properties
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Frame> = this.constructorRef ?:
        Frame::class.java.getDeclaredConstructor(Float::class.javaObjectType, Float::class.javaObjectType,
        Float::class.javaObjectType, Float::class.javaObjectType, MaxWidth::class.java, MaxHeight::class.java,
        Alignment::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the marker slot. Exceptions thrown inside Frame's constructor
    // surface wrapped in InvocationTargetException.
    return localConstructor.newInstance(
          width,
          height,
          minWidth,
          minHeight,
          maxWidth,
          maxHeight,
          alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
          mask0,
          null
        )
  }

  override fun toJson(writer: JsonWriter, value: Frame?) {
    // The adapter is not null-safe by itself.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    nullableFloatAdapter.toJson(writer, value.width)
    writer.name("height")
    nullableFloatAdapter.toJson(writer, value.height)
    writer.name("minWidth")
    nullableFloatAdapter.toJson(writer, value.minWidth)
    writer.name("minHeight")
    nullableFloatAdapter.toJson(writer, value.minHeight)
    writer.name("maxWidth")
    nullableMaxWidthAdapter.toJson(writer, value.maxWidth)
    writer.name("maxHeight")
    nullableMaxHeightAdapter.toJson(writer, value.maxHeight)
    writer.name("alignment")
    alignmentAdapter.toJson(writer, value.alignment)
    writer.endObject()
  }
}
