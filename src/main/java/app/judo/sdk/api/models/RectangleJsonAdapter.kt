/*
 * Converts Rectangle values to and from JSON objects with Moshi, handing each property to an
 * adapter obtained once from the Moshi instance. Reading gathers each known key into a local
 * variable and records in a bitmask which optional properties appeared. It then builds the
 * Rectangle through Kotlin's synthetic default-arguments constructor, which is found by reflection
 * on first use and cached. sizeAndCoordinates is not a constructor argument, so it is assigned
 * after construction. Writing emits every property in a fixed key order and rejects a null
 * Rectangle.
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
 * Holds no per-read state apart from the cached constructor, so one instance can serve repeated
 * reads and writes.
 */
class RectangleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rectangle>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * inserting or reordering names shifts every branch of the when block.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "metadata", "fill",
        "cornerRadius", "aspectRatio", "padding", "frame", "layoutPriority", "offset", "shadow",
        "opacity", "background", "overlay", "mask", "action", "accessibility", "border",
        "sizeAndCoordinates")

    /**
     * The final string argument only labels the property in Moshi's error messages. Where one
     * adapter serves several properties (nullableFloatAdapter for aspectRatio, layoutPriority and
     * opacity), the label names the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    private val fillAdapter: JsonAdapter<Fill> = moshi.adapter(Fill::class.java, emptySet(), "fill")

    /**
     * The primitive adapter serves cornerRadius, which is required and non-null. The boxed adapter
     * below lets the optional float properties carry null.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "cornerRadius")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "aspectRatio")

    private val nullablePaddingAdapter: JsonAdapter<Padding?> =
        moshi.adapter(Padding::class.java, emptySet(), "padding")

    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java,
        emptySet(), "frame")

    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
        emptySet(), "offset")

    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java,
        emptySet(), "shadow")

    private val nullableBackgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(Background::class.java, emptySet(), "background")

    private val nullableOverlayAdapter: JsonAdapter<Overlay?> =
        moshi.adapter(Overlay::class.java, emptySet(), "overlay")

    private val nullableNodeAdapter: JsonAdapter<Node?> = moshi.adapter(Node::class.java,
        emptySet(), "mask")

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java,
        emptySet(), "action")

    private val nullableAccessibilityAdapter: JsonAdapter<Accessibility?> =
        moshi.adapter(Accessibility::class.java, emptySet(), "accessibility")

    private val nullableBorderAdapter: JsonAdapter<Border?> =
        moshi.adapter(Border::class.java, emptySet(), "border")

    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    /**
     * Filled lazily by fromJson. It is volatile so that a constructor stored by one thread is seen
     * by others; threads racing on the first read each repeat the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Rectangle>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Rectangle").append(')')
    }

    /**
     * Reads one JSON object. Unknown keys are skipped. If a key appears twice, the later value
     * wins and its mask bit simply stays cleared.
     */
    override fun fromJson(reader: JsonReader): Rectangle {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var fill: Fill? = null
        var cornerRadius: Float? = null
        var aspectRatio: Float? = null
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
        var accessibility: Accessibility? = null
        var border: Border? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null

        // A cleared bit tells the synthetic constructor that the property was present
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required property fails here with
                    // unexpectedNull. An absent key fails later with missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit even when the value read is null makes the constructor use
                    // an explicit null instead of the property's default.
                    mask1 = mask1 and 0xfffffffd.toInt()
                }

                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                3 -> {
                    fill = fillAdapter.fromJson(reader)
                    if (fill == null) {
                        throw Util.unexpectedNull("fill", "fill", reader)
                    }
                }

                4 -> {
                    val nonNullCornerRadius: Float? = floatAdapter.fromJson(reader)
                    if (nonNullCornerRadius == null) {
                        throw Util.unexpectedNull("cornerRadius", "cornerRadius", reader)
                    } else {
                        cornerRadius = nonNullCornerRadius
                    }
                }

                5 -> {
                    aspectRatio = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }

                6 -> {
                    padding = nullablePaddingAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }

                7 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }

                8 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }

                9 -> {
                    offset = nullablePointAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }

                10 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }

                11 -> {
                    opacity = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }

                12 -> {
                    background = nullableBackgroundAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }

                13 -> {
                    overlay = nullableOverlayAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }

                14 -> {
                    mask = nullableNodeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }

                15 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }

                16 -> {
                    accessibility = nullableAccessibilityAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }

                17 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }

                18 -> {
                    // sizeAndCoordinates takes no mask bit because it is not passed to the
                    // constructor.
                    sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader)
                    if (sizeAndCoordinates == null) {
                        throw Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates", reader)
                    }
                }

                else -> Unit
            }
        }
        // Fails if the object is not properly closed, so a truncated object never yields a
        // Rectangle.
        reader.endObject()

        // A local copy means the volatile field is read once and the cached constructor is used
        // without reading it again.
        @Suppress("UNCHECKED_CAST")
        var localConstructor: Constructor<Rectangle>? = this.constructorRef
        if (localConstructor == null) {
            // The signature is the declared parameter types followed by an Int bitmask and the
            // default-constructor marker, which matches the synthetic constructor Kotlin generates
            // for default arguments. It must list the parameters in exactly the order of the mask
            // bits.
            localConstructor = Rectangle::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Metadata::class.java,
                Fill::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaObjectType,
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
                Accessibility::class.java,
                Border::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }

        // Required values that never appeared throw missingProperty, naming the JSON key. The
        // trailing null fills the marker parameter, and mask1 tells the constructor which defaults
        // to apply.
        val rectangleInstance =
            localConstructor!!.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                metadata,
                fill ?: throw Util.missingProperty("fill", "fill", reader),
                cornerRadius ?: throw Util.missingProperty(
                    "cornerRadius",
                    "cornerRadius",
                    reader
                ),
                aspectRatio,
                padding,
                frame,
                layoutPriority,
                offset,
                shadow,
                opacity,
                background,
                overlay,
                mask,
                action,
                accessibility,
                border,
                mask1,
                null
            )

        // When the key was absent, the value the constructor set up is kept. A present key
        // replaces it.
        rectangleInstance.sizeAndCoordinates =
            sizeAndCoordinates ?: rectangleInstance.sizeAndCoordinates
        return rectangleInstance
    }

    /**
     * Every key is written, including the nullable ones. Whether a null value actually appears in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Rectangle?) {
        // Callers that need to write a null Rectangle must wrap this adapter with nullSafe(), as
        // the message says.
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
        writer.name("fill")
        fillAdapter.toJson(writer, value.fill)
        writer.name("cornerRadius")
        // cornerRadius is non-null on the model, so it goes through the primitive adapter.
        floatAdapter.toJson(writer, value.cornerRadius)
        writer.name("aspectRatio")
        nullableFloatAdapter.toJson(writer, value.aspectRatio)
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
        writer.name("background")
        nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("overlay")
        nullableOverlayAdapter.toJson(writer, value.overlay)
        writer.name("mask")
        nullableNodeAdapter.toJson(writer, value.mask)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("accessibility")
        nullableAccessibilityAdapter.toJson(writer, value.accessibility)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value.border)
        writer.name("sizeAndCoordinates")
        // Written last, after all the constructor properties, which matches the key order in
        // options.
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
