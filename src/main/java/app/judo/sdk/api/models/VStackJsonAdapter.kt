/*
 * Converts a VStack to and from a JSON object, handing each property to a type-specific adapter
 * taken from the Moshi instance at construction. fromJson reads keys in any order and matches each
 * one by its position in options. It skips unknown keys and records in mask0 which optional
 * properties were present. It then builds the VStack through its defaults-aware constructor, which
 * is cached after the first lookup, and sets sizeAndCoordinates afterwards because that property
 * is not a constructor argument. toJson writes all eighteen properties in the same order as
 * options.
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
 * Adapter for VStack that works through reflection on a constructor taking a default bitmask, so
 * absent optional properties receive the values declared on VStack.
 */
@Suppress("NAME_SHADOWING", "FunctionName", "DEPRECATION")
internal class VStackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VStack>() {
    /**
     * selectName returns the index of a name in this list, and the when in fromJson branches on
     * that index. Inserting or reordering a name here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "metadata",
        "spacing",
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

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(
        Metadata::class.java,
        emptySet(),
        "metadata",
    )

    /**
     * Uses the primitive float type because spacing is required, and fromJson rejects a JSON null
     * for it.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType,
        emptySet(),
        "spacing",
    )

    private val horizontalAlignmentAdapter: JsonAdapter<HorizontalAlignment> = moshi.adapter(
        HorizontalAlignment::class.java,
        emptySet(),
        "alignment",
    )

    private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(
        Padding::class.java,
        emptySet(),
        "padding",
    )

    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(
        Frame::class.java,
        emptySet(),
        "frame",
    )

    /**
     * Uses a boxed Float so that null is allowed; layoutPriority and opacity both share this
     * adapter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "layoutPriority",
    )

    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(
        Point::class.java,
        emptySet(),
        "offset",
    )

    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(
        Shadow::class.java,
        emptySet(),
        "shadow",
    )

    private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(
        Background::class.java,
        emptySet(),
        "background",
    )

    private val nullableOverlayAdapter: JsonAdapter<app.judo.sdk.api.models.Overlay?> = moshi.adapter(
        app.judo.sdk.api.models.Overlay::class.java,
        emptySet(),
        "overlay",
    )

    private val nullableNodeAdapter: JsonAdapter<Node?> = moshi.adapter(
        Node::class.java,
        emptySet(),
        "mask",
    )

    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(
        Action::class.java,
        emptySet(),
        "action",
    )

    private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(
        Border::class.java,
        emptySet(),
        "border",
    )

    /**
     * Built from the parameterized type List<String>, so each array element is read with the
     * String adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "childIDs",
    )

    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> = moshi.adapter(
        SizeAndCoordinates::class.java,
        emptySet(),
        "sizeAndCoordinates",
    )

    /**
     * Holds the constructor after its first lookup, and Volatile makes a value stored by one
     * thread visible to others. If two threads race, both may look the constructor up, which only
     * repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<VStack>? = null

    /**
     * The initial capacity of 28 is the exact length of "GeneratedJsonAdapter(VStack)": 21 + 6 + 1
     * characters.
     */
    override fun toString() = buildString(28) {
        append("GeneratedJsonAdapter(").append("VStack").append(')')
    }

    /**
     * Reads one JSON object into locals, then checks that the required id, spacing and alignment
     * were present while building the instance. A duplicate key overwrites the earlier value, so
     * the last one wins.
     */
    override fun fromJson(reader: JsonReader): VStack {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var spacing: Float? = null
        var alignment: HorizontalAlignment? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var opacity: Float? = null
        var background: Background? = null
        var overlay: app.judo.sdk.api.models.Overlay? = null
        var mask: Node? = null
        var action: Action? = null
        var border: Border? = null
        var childIDs: List<String>? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null
        // Starts with all 32 bits set, meaning every defaulted constructor parameter takes its
        // default. Each optional key found clears the bit at its parameter position. For example,
        // reading only name gives -1 and 0xfffffffd, which clears bit 1 so name is used and
        // padding through childIDs keep their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their whole value,
                    // nested content included.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while an absent key is
                    // caught later by missingProperty. No bit is cleared because id is always
                    // passed directly.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, the position of name among the constructor parameters. The
                    // later branches follow the same pattern up to bit 16.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    spacing = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "spacing",
                        "spacing",
                        reader,
                    )
                }

                4 -> {
                    alignment = horizontalAlignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alignment",
                        "alignment",
                        reader,
                    )
                }

                5 -> {
                    padding = nullablePaddingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    layoutPriority = nullableFloatAdapter.fromJson(reader)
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
                    // Shares the adapter with layoutPriority but clears its own bit 10.
                    opacity = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    background = nullableBackgroundAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    overlay = nullableOverlayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    mask = nullableNodeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    // childIDs may be absent but may not be null. When the key is missing, the
                    // local stays null, bit 16 stays set, and the constructor uses its default
                    // instead.
                    childIDs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "childIDs",
                        "childIDs",
                        reader,
                    )
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    // Clears no bit, since this value is applied after construction rather than
                    // passed to the constructor.
                    sizeAndCoordinates =
                        sizeAndCoordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sizeAndCoordinates",
                            "sizeAndCoordinates",
                            reader,
                        )
                }

                else -> {}
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<VStack> = this.constructorRef ?: VStack::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Metadata::class.java,
            Float::class.javaPrimitiveType,
            HorizontalAlignment::class.java,
            Padding::class.java,
            Frame::class.java,
            Float::class.javaObjectType,
            Point::class.java,
            Shadow::class.java,
            Float::class.javaObjectType,
            Background::class.java,
            app.judo.sdk.api.models.Overlay::class.java,
            Node::class.java,
            Action::class.java,
            Border::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // The argument order must match the parameter types passed to getDeclaredConstructor
        // above: the properties, then mask0, then null for the marker parameter. Missing required
        // values throw here, after the whole object has been read.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            metadata,
            spacing ?: throw Util.missingProperty("spacing", "spacing", reader),
            alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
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
            border,
            childIDs,
            mask0,
            /* DefaultConstructorMarker */ null,
        ).apply {
            // If the key was absent, the instance keeps whatever sizeAndCoordinates it set for
            // itself.
            @Suppress("INVISIBLE_MEMBER")
            this.sizeAndCoordinates = sizeAndCoordinates ?: this.sizeAndCoordinates
        }
    }

    /**
     * Writes every property, including nulls, through the same adapters that fromJson uses. The
     * output can therefore be read back by fromJson, with the key order matching options.
     */
    override fun toJson(writer: JsonWriter, value: VStack?) {
        if (value == null) {
            // A null VStack is rejected rather than written as JSON null.
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("spacing")
        floatAdapter.toJson(writer, value.spacing)
        writer.name("alignment")
        horizontalAlignmentAdapter.toJson(writer, value.alignment)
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
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value.border)
        writer.name("childIDs")
        // Written even though fromJson treats childIDs as optional, so it always appears in the
        // output.
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("sizeAndCoordinates")
        // Written like any other key, even though on reading it is assigned after construction
        // instead of passed to the constructor.
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
