/*
 * Converts Icon values to and from JSON objects for Moshi. While reading, each known key goes into
 * a local holder, and the Icon is then built in one reflective constructor call. Reading and
 * writing of each field is handed to per-type adapters, which are obtained from the Moshi instance
 * when this adapter is constructed. An integer bit mask records which optional constructor
 * arguments were present, so absent ones take the constructor's defaults instead of null. The
 * reflective constructor is looked up on first use and cached; sizeAndCoordinates is applied
 * afterwards by property assignment, and writing emits every key in a fixed order.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every sub-adapter is resolved once, here, from the given Moshi. Constructing this adapter
 * therefore fails if Moshi cannot supply an adapter for any listed type.
 */
class IconJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Icon>() {
    /**
     * Caches the Icon constructor that also takes the defaults mask and marker; it is found by
     * reflection on the first fromJson. Volatile makes a value stored by one thread visible to
     * others, and two racing threads at worst both perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Icon>? = null
    /**
     * selectName returns a key's position in this list, and fromJson's when branches depend on
     * those positions (0 for id through 16 for sizeAndCoordinates). New keys must be appended, or
     * the branches must be renumbered to match.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "name",
            "metadata",
            "icon",
            "color",
            "pointSize",
            "padding",
            "frame",
            "layoutPriority",
            "offset",
            "shadow",
            "opacity",
            "mask",
            "action",
            "accessibility",
            "border",
            "sizeAndCoordinates",
        )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    private val nullableMetadataAdapter = moshi.adapter<Metadata?>(Metadata::class.java, emptySet(), "metadata")
    private val namedIconAdapter = moshi.adapter<NamedIcon>(NamedIcon::class.java, emptySet(), "icon")
    private val colorVariantsAdapter = moshi.adapter<ColorVariants>(ColorVariants::class.java, emptySet(), "color")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "pointSize")
    private val nullablePaddingAdapter = moshi.adapter<Padding?>(Padding::class.java, emptySet(), "padding")
    private val nullableFrameAdapter = moshi.adapter<Frame?>(Frame::class.java, emptySet(), "frame")
    /**
     * Uses the boxed Float type so that JSON null can be held. This single adapter serves both
     * layoutPriority and opacity.
     */
    private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "layoutPriority")
    private val nullablePointAdapter = moshi.adapter<Point?>(Point::class.java, emptySet(), "offset")
    private val nullableShadowAdapter = moshi.adapter<Shadow?>(Shadow::class.java, emptySet(), "shadow")
    private val nullableNodeAdapter = moshi.adapter<Node?>(Node::class.java, emptySet(), "mask")
    private val nullableActionAdapter = moshi.adapter<Action?>(Action::class.java, emptySet(), "action")
    private val nullableAccessibilityAdapter =
        moshi.adapter<Accessibility?>(
            Accessibility::class.java,
            emptySet(),
            "accessibility",
        )
    private val nullableBorderAdapter = moshi.adapter<Border?>(Border::class.java, emptySet(), "border")
    /**
     * Typed as non-null here, even though Icon receives this value through a property rather than
     * through its constructor.
     */
    private val sizeAndCoordinatesAdapter =
        moshi.adapter<SizeAndCoordinates>(
            SizeAndCoordinates::class.java,
            emptySet(),
            "sizeAndCoordinates",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Icon)"

    /**
     * Reads one JSON object into an Icon. It throws if id, icon, color or pointSize is missing or
     * explicitly null. Optional keys that are absent fall back to constructor defaults, unknown
     * keys are skipped, and for a repeated key the last value wins.
     */
    override fun fromJson(reader: JsonReader): Icon {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var icon: NamedIcon? = null
        var color: ColorVariants? = null
        var pointSize: Int? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var opacity: Float? = null
        var mask: Node? = null
        var action: Action? = null
        var accessibility: Accessibility? = null
        var border: Border? = null
        // Starts with all 32 bits set, meaning every optional parameter uses its default. Reading
        // an optional key clears the bit at that parameter's constructor position. For example, if
        // only name and padding appear besides the required keys, bits 1 and 6 are cleared: -1
        // becomes 0xFFFFFFBD, which is -67.
        var mask1 = -1
        // Kept out of the defaults mask because it is assigned after construction instead of being
        // passed in.
        var sizeAndCoordinates: SizeAndCoordinates? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed, so the next selectName
                    // starts at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required keys never touch mask1. A JSON null for one of them throws immediately,
                // while a missing one is only detected after the whole object has been read.
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                // An explicit JSON null still clears the bit, so null is passed to the constructor
                // instead of the default value.
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Mask with inverted bit for "name"
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    // Mask with inverted bit for "metadata"
                    mask1 = mask1 and 0xFFFFFFFB.toInt()
                }
                3 ->
                    icon =
                        namedIconAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon",
                            "icon",
                            reader,
                        )
                4 ->
                    color =
                        colorVariantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "color",
                            "color",
                            reader,
                        )
                5 ->
                    pointSize =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pointSize",
                            "pointSize",
                            reader,
                        )
                // The bit is 6, not 3, because the bit index equals the constructor parameter
                // index, and positions 3 to 5 belong to the required icon, color and pointSize.
                6 -> {
                    padding = nullablePaddingAdapter.fromJson(reader)
                    // Mask with inverted bit for "padding"
                    mask1 = mask1 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    // Mask with inverted bit for "frame"
                    mask1 = mask1 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
                    // Mask with inverted bit for "layoutPriority"
                    mask1 = mask1 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    offset = nullablePointAdapter.fromJson(reader)
                    // Mask with inverted bit for "offset"
                    mask1 = mask1 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    // Mask with inverted bit for "shadow"
                    mask1 = mask1 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    opacity = nullableFloatAdapter.fromJson(reader)
                    // Mask with inverted bit for "opacity"
                    mask1 = mask1 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    mask = nullableNodeAdapter.fromJson(reader)
                    // Mask with inverted bit for "mask"
                    mask1 = mask1 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    // Mask with inverted bit for "action"
                    mask1 = mask1 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    accessibility = nullableAccessibilityAdapter.fromJson(reader)
                    // Mask with inverted bit for "accessibility"
                    mask1 = mask1 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    // Mask with inverted bit for "border"
                    mask1 = mask1 and 0xFFFF7FFF.toInt()
                }
                // Not tracked in mask1 and not passed to the constructor; it is applied to the
                // finished Icon further down.
                16 ->
                    sizeAndCoordinates =
                        sizeAndCoordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sizeAndCoordinates",
                            "sizeAndCoordinates",
                            reader,
                        )
                else -> {}
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Icon>? = constructorRef
        if (localConstructor == null) {
            // Types and order must match Icon's constructor exactly, followed by the int defaults
            // mask and the marker type; any mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException. pointSize uses the primitive int because a non-null Kotlin
            // Int parameter compiles to int, while the nullable Floats compile to boxed Float.
            val constructorParams =
                arrayOf<Class<*>?>(
                    // id: String
                    String::class.java,
                    // name: String?
                    String::class.java,
                    // metadata: Metadata?
                    Metadata::class.java,
                    // icon: NamedIcon
                    NamedIcon::class.java,
                    // color: ColorVariants
                    ColorVariants::class.java,
                    // pointSize: Int
                    Int::class.javaPrimitiveType!!,
                    // padding: Padding?
                    Padding::class.java,
                    // frame: Frame?
                    Frame::class.java,
                    // layoutPriority: Float?
                    Float::class.javaObjectType,
                    // offset: Point?
                    Point::class.java,
                    // shadow: Shadow?
                    Shadow::class.java,
                    // opacity: Float?
                    Float::class.javaObjectType,
                    // mask: Node?
                    Node::class.java,
                    // action: Action?
                    Action::class.java,
                    // accessibility: Accessibility?
                    Accessibility::class.java,
                    // border: Border?
                    Border::class.java,
                    // bit mask of the parameters left to their defaults
                    Int::class.javaPrimitiveType!!,
                    // default constructor marker
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            // Storing the constructor in constructorRef lets later calls skip the reflective
            // lookup.
            localConstructor =
                Icon::class.java.getDeclaredConstructor(*constructorParams).also {
                    constructorRef = it
                }
        }
        // The four required values are checked here, once the whole object has been consumed, so a
        // missing one throws through Util.missingProperty. The trailing null fills the marker
        // slot.
        val result =
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                // id
                name,
                // name
                metadata,
                // metadata
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                // icon
                color ?: throw Util.missingProperty("color", "color", reader),
                // color
                pointSize ?: throw Util.missingProperty("pointSize", "pointSize", reader),
                // pointSize
                padding,
                // padding
                frame,
                // frame
                layoutPriority,
                // layoutPriority
                offset,
                // offset
                shadow,
                // shadow
                opacity,
                // opacity
                mask,
                // mask
                action,
                // action
                accessibility,
                // accessibility
                border,
                // border
                mask1,
                // mask1
                null,
                // default constructor marker
            )

        // If the key was absent, the value the new Icon already holds is kept. The property is
        // overwritten only by a value that was actually parsed.
        result.sizeAndCoordinates = sizeAndCoordinates ?: result.sizeAndCoordinates

        return result
    }

    /**
     * Writes all seventeen keys in a fixed order, including nullable ones whose value is null.
     * Whether those nulls appear in the output is left to the writer's own settings.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Icon?,
    ) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("icon")
        namedIconAdapter.toJson(writer, value.icon)
        writer.name("color")
        colorVariantsAdapter.toJson(writer, value.color)
        writer.name("pointSize")
        intAdapter.toJson(writer, value.pointSize)
        writer.name("padding")
        nullablePaddingAdapter.toJson(writer, value.padding)
        writer.name("frame")
        nullableFrameAdapter.toJson(writer, value.frame)
        writer.name("layoutPriority")
        nullableFloatAdapter.toJson(writer, value.layoutPriority)
        writer.name("offset")
        nullablePointAdapter.toJson(writer, value.offset)
        writer.name("shadow")
        nullableShadowAdapter.toJson(writer, value.shadow)
        writer.name("opacity")
        nullableFloatAdapter.toJson(writer, value.opacity)
        writer.name("mask")
        nullableNodeAdapter.toJson(writer, value.mask)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("accessibility")
        nullableAccessibilityAdapter.toJson(writer, value.accessibility)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value.border)
        // Written from the property, so reading this output back with fromJson restores the value
        // by assignment rather than through the constructor.
        writer.name("sizeAndCoordinates")
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
