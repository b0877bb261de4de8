/*
 * Converts Carousel values to and from JSON objects with Moshi, handing each field to a per-type
 * adapter that is resolved once when the adapter is built. Reading matches each key against a
 * fixed name table and keeps values in locals. It records in a bitmask which defaulted parameters
 * appeared, then builds the Carousel through its defaulting constructor, which is looked up by
 * reflection and cached. It finally assigns sizeAndCoordinates as a property. Writing emits every
 * field under a fixed key order.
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
 * The Moshi instance is only used while the field initializers below run to resolve adapters; it
 * is not kept as a property.
 */
internal class CarouselJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Carousel>() {
    /**
     * selectName returns a position in this list, so the branch numbers in fromJson depend on this
     * exact order; inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "childIDs",
        "id",
        "name",
        "metadata",
        "isLoopEnabled",
        "background",
        "overlay",
        "opacity",
        "offset",
        "shadow",
        "padding",
        "frame",
        "layoutPriority",
        "aspectRatio",
        "mask",
        "accessibility",
        "sizeAndCoordinates",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "childIDs",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Same String type as stringAdapter, but a null it returns is stored as the value, whereas a
     * null for id is turned into an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(
            Metadata::class.java,
            emptySet(),
            "metadata",
        )

    /**
     * A primitive boolean cannot hold null, so a JSON null here is rejected in fromJson rather
     * than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isLoopEnabled",
        )

    private val nullableBackgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(
            Background::class.java,
            emptySet(),
            "background",
        )

    private val nullableOverlayAdapter: JsonAdapter<Overlay?> =
        moshi.adapter(
            Overlay::class.java,
            emptySet(),
            "overlay",
        )

    /**
     * Boxed Float so a JSON null can be kept; this one adapter is reused for opacity,
     * layoutPriority and aspectRatio.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "opacity",
        )

    private val nullablePointAdapter: JsonAdapter<Point?> =
        moshi.adapter(
            Point::class.java,
            emptySet(),
            "offset",
        )

    private val nullableShadowAdapter: JsonAdapter<Shadow?> =
        moshi.adapter(
            Shadow::class.java,
            emptySet(),
            "shadow",
        )

    private val nullablePaddingAdapter: JsonAdapter<Padding?> =
        moshi.adapter(
            Padding::class.java,
            emptySet(),
            "padding",
        )

    private val nullableFrameAdapter: JsonAdapter<Frame?> =
        moshi.adapter(
            Frame::class.java,
            emptySet(),
            "frame",
        )

    private val nullableNodeAdapter: JsonAdapter<Node?> =
        moshi.adapter(
            Node::class.java,
            emptySet(),
            "mask",
        )

    private val nullableAccessibilityAdapter: JsonAdapter<Accessibility?> =
        moshi.adapter(
            Accessibility::class.java,
            emptySet(),
            "accessibility",
        )

    /**
     * Unlike the optional fields, a null from this adapter is rejected, and the value is applied
     * after construction instead of as a constructor argument.
     */
    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(
            SizeAndCoordinates::class.java,
            emptySet(),
            "sizeAndCoordinates",
        )

    /**
     * Null until the first fromJson finishes the reflective lookup; volatile so a constructor
     * stored by one thread is visible to others. Two threads that arrive first together may each
     * look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Carousel>? = null

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("Carousel").append(')')
        }

    /**
     * Reads one JSON object. A missing or null required field (childIDs, id, isLoopEnabled,
     * sizeAndCoordinates) throws. Unknown keys are ignored, and a repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): Carousel {
        // Every local starts null, so after the loop a null required field means its key never
        // appeared. For optional fields, null could also be a real JSON null, which is why mask0
        // is tracked separately.
        var childIDs: List<String>? = null
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var isLoopEnabled: Boolean? = null
        var background: Background? = null
        var overlay: Overlay? = null
        var opacity: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var aspectRatio: Float? = null
        var mask: Node? = null
        var accessibility: Accessibility? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null
        // A cleared bit marks a defaulted constructor parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its whole value are consumed, so extra fields of any shape in
                    // the JSON do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null childIDs fails here at once; an absent one is only caught
                    // when the constructor arguments are built.
                    childIDs =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "childIDs",
                            "childIDs",
                            reader,
                        )
                }

                1 -> {
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }

                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // name is constructor parameter 2, and 0xfffffffb has only bit 2 cleared: -1
                    // and 0xfffffffb leaves ...11111011. The constructor then uses this JSON
                    // value, even if it is null, instead of the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    // isLoopEnabled has no default to fall back on, so it clears no bit and must
                    // be present and non-null.
                    isLoopEnabled =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isLoopEnabled",
                            "isLoopEnabled",
                            reader,
                        )
                }

                5 -> {
                    background = nullableBackgroundAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    overlay = nullableOverlayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    opacity = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    offset = nullablePointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    padding = nullablePaddingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    aspectRatio = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    mask = nullableNodeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    accessibility = nullableAccessibilityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    // Not a constructor parameter, so no bit is cleared; a null here is rejected
                    // while an absent key leaves the constructor's value in place.
                    sizeAndCoordinates =
                        sizeAndCoordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sizeAndCoordinates",
                            "sizeAndCoordinates",
                            reader,
                        )
                }
            }
        }
        // The closing brace is consumed before construction, so a missing required field is
        // reported only after the whole object has been read.
        reader.endObject()
        // The parameter types must match Carousel's defaulting constructor exactly: the 16
        // property types in order, then the Int bitmask, then the marker type. If Carousel's
        // properties change, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor = this.constructorRef ?: Carousel::class.java.getDeclaredConstructor(
            List::class.java,
            String::class.java,
            String::class.java,
            Metadata::class.java,
            Boolean::class.javaPrimitiveType,
            Background::class.java,
            Overlay::class.java,
            Float::class.javaObjectType,
            Point::class.java,
            Shadow::class.java,
            Padding::class.java,
            Frame::class.java,
            Float::class.javaObjectType,
            Float::class.javaObjectType,
            Node::class.java,
            Accessibility::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Arguments follow the same order as the types looked up above. A set bit in mask0 makes
        // the constructor use its default for that position, and the trailing null fills the
        // marker slot. Exceptions thrown inside the constructor come back wrapped in
        // InvocationTargetException.
        return localConstructor.newInstance(
            childIDs ?: throw Util.missingProperty("childIDs", "childIDs", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            metadata,
            isLoopEnabled ?: throw Util.missingProperty("isLoopEnabled", "isLoopEnabled", reader),
            background,
            overlay,
            opacity,
            offset,
            shadow,
            padding,
            frame,
            layoutPriority,
            aspectRatio,
            mask,
            accessibility,
            mask0,
            null,
        ).apply {
            // When the key was absent the local is null, so the property keeps whatever the
            // constructor assigned.
            this.sizeAndCoordinates = sizeAndCoordinates ?: this.sizeAndCoordinates

        }
    }

    /**
     * Writes every field of a non-null Carousel, reusing the same adapters that fromJson uses, so
     * the output can be read back by fromJson.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Carousel?,
    ) {
        // A null Carousel is refused here; a caller that needs to write null must use the nullSafe
        // wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options table. Optional fields are always
        // passed to their adapter, even when their value is null.
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("isLoopEnabled")
        booleanAdapter.toJson(writer, value.isLoopEnabled)
        writer.name("background")
        nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("overlay")
        nullableOverlayAdapter.toJson(writer, value.overlay)
        writer.name("opacity")
        nullableFloatAdapter.toJson(writer, value.opacity)
        writer.name("offset")
        nullablePointAdapter.toJson(writer, value.offset)
        writer.name("shadow")
        nullableShadowAdapter.toJson(writer, value.shadow)
        writer.name("padding")
        nullablePaddingAdapter.toJson(writer, value.padding)
        writer.name("frame")
        nullableFrameAdapter.toJson(writer, value.frame)
        writer.name("layoutPriority")
        nullableFloatAdapter.toJson(writer, value.layoutPriority)
        writer.name("aspectRatio")
        nullableFloatAdapter.toJson(writer, value.aspectRatio)
        writer.name("mask")
        nullableNodeAdapter.toJson(writer, value.mask)
        writer.name("accessibility")
        nullableAccessibilityAdapter.toJson(writer, value.accessibility)
        // sizeAndCoordinates is written like any other field, although fromJson applies it only
        // after construction.
        writer.name("sizeAndCoordinates")
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
