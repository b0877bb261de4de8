/*
 * Deserializes a ZStack from a JSON object and serializes it back using Moshi. Reading keeps each
 * field in a local variable, marks in an int bitmask which optional fields were present, and then
 * calls ZStack's Kotlin default-argument constructor, found by reflection and cached. That way any
 * absent field takes the default declared in ZStack. sizeAndCoordinates is not a constructor
 * parameter, so it is set on the new instance afterwards. Writing emits every property under the
 * same key names.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [ZStack].
 */
class ZStackJsonAdapter(moshi: Moshi) : JsonAdapter<ZStack>() {

    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the branches in fromJson and the bit positions in the default mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "metadata",
        "alignment",
        "padding",
        "frame",
        "layoutPriority",
        "offset",
        "shadow",
        "opacity",
        "background",
        "overlay",
        "mask",
        "action",
        "border",
        "childIDs",
        "sizeAndCoordinates",
    )

    /**
     * The third argument is only a property name Moshi can use when reporting errors. A non-null
     * adapter like this one, for id, still returns null on a JSON null, which fromJson turns into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java, emptySet(), "metadata")
    private val alignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(Alignment::class.java, emptySet(), "alignment")
    private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java, emptySet(), "padding")
    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java, emptySet(), "frame")
    /**
     * javaObjectType asks for the boxed Float, so a JSON null can be read. This single adapter
     * serves both layoutPriority and opacity.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "layoutPriority")
    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java, emptySet(), "offset")
    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java, emptySet(), "shadow")
    private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(Background::class.java, emptySet(), "background")
    private val nullableOverlayAdapter: JsonAdapter<Overlay?> = moshi.adapter(Overlay::class.java, emptySet(), "overlay")
    private val nullableNodeAdapter: JsonAdapter<Node?> = moshi.adapter(Node::class.java, emptySet(), "mask")
    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java, emptySet(), "action")
    private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(Border::class.java, emptySet(), "border")
    /**
     * Built as a parameterized List<String> type so Moshi picks an adapter for the element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "childIDs")
    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    /**
     * Filled on the first fromJson call. Concurrent first calls may each do the lookup, and the
     * volatile write lets other threads see a stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<ZStack>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ZStack"})"

    /**
     * A key that appears twice overwrites the earlier value. Its mask bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): ZStack {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var alignment: Alignment? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var opacity: Float? = null
        var background: Background? = null
        var overlay: Overlay? = null
        var mask: Node? = null
        var action: Action? = null
        var border: Border? = null
        var childIDs: List<String>? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null

        // All bits start set, meaning every parameter uses its default. Reading a key clears the
        // bit whose index equals that parameter's position in the constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are dropped together with their values, so extra keys
                    // never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here. A missing key is
                    // caught after the loop instead.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // name is constructor parameter 1, so its bit 1 (value 2) is cleared: -1 AND
                    // 0xFFFFFFFD leaves every bit set except bit 1.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    // alignment has no mask bit cleared and must be present; its null handling
                    // matches id.
                    alignment = alignmentAdapter.fromJson(reader)
                    if (alignment == null) throw Util.unexpectedNull("alignment", "alignment", reader)
                }

                4 -> {
                    padding = nullablePaddingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    offset = nullablePointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    // opacity is parameter 9, so bit 9 (0x200) is cleared.
                    opacity = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    background = nullableBackgroundAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    overlay = nullableOverlayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    mask = nullableNodeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    // childIDs may be omitted, which leaves bit 15 set for the default, but a
                    // present null is rejected.
                    childIDs = listOfStringAdapter.fromJson(reader)
                    if (childIDs == null) throw Util.unexpectedNull("childIDs", "childIDs", reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> {
                    // Read like the required fields, but kept out of the constructor call and not
                    // tracked in the mask.
                    sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader)
                    if (sizeAndCoordinates == null) {
                        throw Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates", reader)
                    }
                    // Not a constructor parameter; applied to the instance after construction.
                }

                else -> Unit
            }
        }
        // Consumes the closing brace so the reader stays positioned for whatever follows this
        // object.
        reader.endObject()

        // The types must list the 16 constructor parameters in order, then the Int mask and the
        // marker class; any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: (ZStack::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Metadata::class.java,
            Alignment::class.java,
            Padding::class.java,
            Frame::class.java,
            Float::class.javaObjectType,
            Point::class.java,
            Shadow::class.java,
            Float::class.javaObjectType,
            Background::class.java,
            Overlay::class.java,
            Node::class.java,
            Action::class.java,
            Border::class.java,
            MutableList::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it })

        // These checks run only after the whole object is read, so a key anywhere in the object is
        // accepted. Only id and alignment must exist, because no default can stand in for them.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (alignment == null) throw Util.missingProperty("alignment", "alignment", reader)

        // Bits still set in the mask make the synthetic constructor use the declared defaults.
        val result = localConstructor.newInstance(
            /* id = */ id,
            /* name = */ name,
            /* metadata = */ metadata,
            /* alignment = */ alignment,
            /* padding = */ padding,
            /* frame = */ frame,
            /* layoutPriority = */ layoutPriority,
            /* offset = */ offset,
            /* shadow = */ shadow,
            /* opacity = */ opacity,
            /* background = */ background,
            /* overlay = */ overlay,
            /* mask = */ mask,
            /* action = */ action,
            /* border = */ border,
            /* childIDs = */ childIDs,
            /* mask1 = */ mask0,
            /* DefaultConstructorMarker = */ null,
        )
        // If the key was absent, the value already on the fresh instance is kept.
        result.sizeAndCoordinates = sizeAndCoordinates ?: result.sizeAndCoordinates
        return result
    }

    override fun toJson(writer: JsonWriter, value: ZStack?) {
        // This adapter rejects null itself. Callers that need a null ZStack must use the nullSafe
        // wrapper.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys use the same names as options, so output read back by fromJson fills the same
        // fields.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        // A null property goes to the nullable adapter as a JSON null. Whether the key still
        // appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("alignment")
        alignmentAdapter.toJson(writer, value.alignment)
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
        // opacity shares the Float adapter with layoutPriority, as in fromJson.
        nullableFloatAdapter.toJson(writer, value.opacity)
        writer.name("background")
        nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("overlay")
        nullableOverlayAdapter.toJson(writer, value.overlay)
        writer.name("mask")
        nullableNodeAdapter.toJson(writer, value.mask)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value.border)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("sizeAndCoordinates")
        // Written like any other field even though fromJson applies it after construction, keeping
        // the round trip symmetric.
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
