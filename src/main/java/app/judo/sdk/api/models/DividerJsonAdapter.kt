/*
 * Reads and writes Divider objects as JSON with Moshi. fromJson walks the object key by key and
 * hands each known name to the adapter for its property type. It records in a bit mask which
 * defaulted properties appeared, then builds the Divider through Kotlin's synthetic defaults
 * constructor, which it looks up once by reflection and caches. sizeAndCoordinates is not a
 * constructor argument, so it is set on the built object afterwards. toJson writes all nine
 * properties in a fixed order.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DividerJsonAdapter(moshi: Moshi) : JsonAdapter<Divider>() {
  /**
   * A name's position in this list is the index selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id", "name", "metadata", "backgroundColor", "offset", "padding",
    "frame", "layoutPriority", "sizeAndCoordinates"
  )

  /**
   * This is the same kind of adapter as nullableStringAdapter; fromJson enforces that id is
   * non-null by throwing on a JSON null.
   */
  private val stringAdapter = moshi.adapter<String>(
    String::class.java, emptySet(), "id"
  )

  private val nullableStringAdapter = moshi.adapter<String>(
    String::class.java, emptySet(), "name"
  )

  private val nullableMetadataAdapter = moshi.adapter<Metadata>(
    Metadata::class.java, emptySet(), "metadata"
  )

  private val colorVariantsAdapter = moshi.adapter<ColorVariants>(
    ColorVariants::class.java, emptySet(), "backgroundColor"
  )

  private val nullablePointAdapter = moshi.adapter<Point>(
    Point::class.java, emptySet(), "offset"
  )

  private val nullablePaddingAdapter = moshi.adapter<Padding>(
    Padding::class.java, emptySet(), "padding"
  )

  private val nullableFrameAdapter = moshi.adapter<Frame>(
    Frame::class.java, emptySet(), "frame"
  )

  private val nullableFloatAdapter = moshi.adapter<Float>(
    Float::class.javaObjectType, emptySet(), "layoutPriority"
  )

  private val sizeAndCoordinatesAdapter = moshi.adapter<SizeAndCoordinates>(
    SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates"
  )

  /**
   * Volatile so that a constructor cached by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<Divider>? = null

  /**
   * The capacity of 29 is the length of "GeneratedJsonAdapter(Divider)".
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Divider").append(')')
  }

  override fun fromJson(reader: JsonReader): Divider {
    var id: String? = null
    var name: String? = null
    var metadata: Metadata? = null
    var backgroundColor: ColorVariants? = null
    var offset: Point? = null
    var padding: Padding? = null
    var frame: Frame? = null
    var layoutPriority: Float? = null
    var sizeAndCoordinates: SizeAndCoordinates? = null
    // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown names give -1, and both the name and its value are skipped, so extra fields
          // are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required field fails here at once, while an absent one fails after the
        // loop. A repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(
          reader
        ) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and -3
        }
        2 -> {
          metadata = nullableMetadataAdapter.fromJson(reader)
          mask = mask and -5
        }
        3 -> backgroundColor = colorVariantsAdapter.fromJson(
          reader
        ) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        4 -> {
          offset = nullablePointAdapter.fromJson(reader)
          mask = mask and -17
        }
        5 -> {
          padding = nullablePaddingAdapter.fromJson(reader)
          mask = mask and -33
        }
        6 -> {
          frame = nullableFrameAdapter.fromJson(reader)
          mask = mask and -65
        }
        7 -> {
          layoutPriority = nullableFloatAdapter.fromJson(reader)
          mask = mask and -129
        }
        8 -> sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(
          reader
        ) ?: throw Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates", reader)
      }
    }
    reader.endObject()
    // The parameter list is the eight properties, then the Int mask and the marker type, which
    // together select Kotlin's synthetic defaults constructor.
    val localConstructor: Constructor<Divider> = this.constructorRef
      ?: Divider::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Metadata::class.java, ColorVariants::class.java,
        Point::class.java, Padding::class.java, Frame::class.java, Float::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      name,
      metadata,
      backgroundColor ?: throw Util.missingProperty(
        "backgroundColor",
        "backgroundColor", reader
      ),
      offset,
      padding,
      frame,
      layoutPriority,
      mask,
      null
    ).also {
      // When the JSON had no sizeAndCoordinates, this keeps whatever value the constructor
      // assigned.
      it.sizeAndCoordinates = sizeAndCoordinates ?: it.sizeAndCoordinates
    }
  }

  override fun toJson(writer: JsonWriter, value: Divider?) {
    // Nulls are rejected here; wrapping the adapter with nullSafe handles them before this point
    // is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("metadata")
    nullableMetadataAdapter.toJson(writer, value.metadata)
    writer.name("backgroundColor")
    colorVariantsAdapter.toJson(writer, value.backgroundColor)
    writer.name("offset")
    nullablePointAdapter.toJson(writer, value.offset)
    writer.name("padding")
    nullablePaddingAdapter.toJson(writer, value.padding)
    writer.name("frame")
    nullableFrameAdapter.toJson(writer, value.frame)
    writer.name("layoutPriority")
    nullableFloatAdapter.toJson(writer, value.layoutPriority)
    writer.name("sizeAndCoordinates")
    sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
    writer.endObject()
  }
}
