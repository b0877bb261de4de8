/*
 * Converts WebView objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter that is fetched once from the Moshi instance. Reading walks the object's keys
 * and stores each recognised value in a local. It also records in a bitmask which defaultable
 * constructor parameters were present. It then calls WebView's synthetic default-argument
 * constructor, found by reflection and cached, so absent keys get their Kotlin defaults.
 * sizeAndCoordinates is not a constructor argument and is assigned to the built instance
 * afterwards, while writing emits every property in the same order as the read options.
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
 * Every nested adapter is requested here at construction, so a Moshi that cannot supply one fails
 * when this adapter is created rather than on the first read.
 */
class WebViewJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WebView>() {
    /**
     * The position of each name is the index selectName returns, and fromJson's branches 0 to 16
     * depend on this exact order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "metadata", "source", "isScrollEnabled", "aspectRatio", "padding", "frame",
            "layoutPriority", "offset", "shadow", "opacity", "background", "overlay", "mask",
            "accessibility", "sizeAndCoordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
            moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    private val webViewSourceAdapter: JsonAdapter<WebViewSource> =
            moshi.adapter(WebViewSource::class.java, emptySet(), "source")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isScrollEnabled")

    /**
     * Shared by aspectRatio, layoutPriority and opacity; javaObjectType requests the boxed Float
     * so a JSON null can come back as null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "aspectRatio")

    private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java,
            emptySet(), "padding")

    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java,
            emptySet(), "frame")

    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
            emptySet(), "offset")

    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java,
            emptySet(), "shadow")

    private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(Background::class.java,
            emptySet(), "background")

    private val nullableOverlayAdapter: JsonAdapter<Overlay?> = moshi.adapter(Overlay::class.java,
            emptySet(), "overlay")

    private val nullableNodeAdapter: JsonAdapter<Node?> = moshi.adapter(Node::class.java, emptySet(),
            "mask")

    private val nullableAccessibilityAdapter: JsonAdapter<Accessibility?> =
            moshi.adapter(Accessibility::class.java, emptySet(), "accessibility")

    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
            moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    /**
     * Holds the reflective constructor once the first fromJson has looked it up; volatile so a
     * reference stored by one thread is seen by others, though simultaneous first calls may each
     * do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WebView>? = null

    override fun toString(): String {
        // Capacity 29 is the exact length of GeneratedJsonAdapter(WebView): 21 for the prefix with
        // its parenthesis, 7 for the name and 1 for the closing parenthesis.
        val adapterName = StringBuilder(29).append("GeneratedJsonAdapter(").append("WebView").append(
                ')').toString()
        return adapterName
    }

    /**
     * Each property waits in a nullable local until the object ends, so keys may arrive in any
     * order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): WebView {
        var mutId: String? = null
        var mutName: String? = null
        var mutMetadata: Metadata? = null
        var mutSource: WebViewSource? = null
        var mutIsScrollEnabled: Boolean? = null
        var mutAspectRatio: Float? = null
        var mutPadding: Padding? = null
        var mutFrame: Frame? = null
        var mutLayoutPriority: Float? = null
        var mutOffset: Point? = null
        var mutShadow: Shadow? = null
        var mutOpacity: Float? = null
        var mutBackground: Background? = null
        var mutOverlay: Overlay? = null
        var mutMask: Node? = null
        var mutAccessibility: Accessibility? = null
        var mutSizeAndCoordinates: SizeAndCoordinates? = null

        // Starts with all bits set. Bit i stands for constructor parameter i, and a set bit makes
        // the synthetic constructor use that parameter's default, so reading a defaultable key
        // clears its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here; a key that never
                    // appears is caught later by missingProperty.
                    val tmp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                    mutId = tmp
                }
                1 -> {
                    mutName = nullableStringAdapter.fromJson(reader)
                    // Example: -1 and 0xfffffffd leaves every bit but bit 1 set, so the
                    // constructor receives mutName as given, even a JSON null, instead of falling
                    // back to name's default.
                    mask = mask and 0xfffffffdu.toInt()
                }
                2 -> {
                    mutMetadata = nullableMetadataAdapter.fromJson(reader)
                    mask = mask and 0xfffffffbu.toInt()
                }
                3 -> {
                    val tmp = webViewSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "source", "source", reader)
                    mutSource = tmp
                }
                4 -> {
                    // id, source and isScrollEnabled never clear a bit; they are checked for
                    // presence just before construction.
                    mutIsScrollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isScrollEnabled", "isScrollEnabled", reader)
                }
                5 -> {
                    mutAspectRatio = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdfu.toInt()
                }
                6 -> {
                    mutPadding = nullablePaddingAdapter.fromJson(reader)
                    mask = mask and 0xffffffbfu.toInt()
                }
                7 -> {
                    mutFrame = nullableFrameAdapter.fromJson(reader)
                    mask = mask and 0xffffff7fu.toInt()
                }
                8 -> {
                    // Reuses the float adapter but clears bit 8, matching layoutPriority's ninth
                    // constructor position.
                    mutLayoutPriority = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xfffffeffu.toInt()
                }
                9 -> {
                    mutOffset = nullablePointAdapter.fromJson(reader)
                    mask = mask and 0xfffffdffu.toInt()
                }
                10 -> {
                    mutShadow = nullableShadowAdapter.fromJson(reader)
                    mask = mask and 0xfffffbffu.toInt()
                }
                11 -> {
                    mutOpacity = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ffu.toInt()
                }
                12 -> {
                    mutBackground = nullableBackgroundAdapter.fromJson(reader)
                    mask = mask and 0xffffefffu.toInt()
                }
                13 -> {
                    mutOverlay = nullableOverlayAdapter.fromJson(reader)
                    mask = mask and 0xffffdfffu.toInt()
                }
                14 -> {
                    mutMask = nullableNodeAdapter.fromJson(reader)
                    mask = mask and 0xffffbfffu.toInt()
                }
                15 -> {
                    mutAccessibility = nullableAccessibilityAdapter.fromJson(reader)
                    mask = mask and 0xffff7fffu.toInt()
                }
                16 -> {
                    // Read like the required keys but not passed to the constructor; it is applied
                    // to the instance after construction.
                    val tmp = sizeAndCoordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sizeAndCoordinates", "sizeAndCoordinates", reader)
                    mutSizeAndCoordinates = tmp
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object for any enclosing
        // parser.
        reader.endObject()

        // Assume default constructor will never change!
        val localConstructor = constructorRef ?: WebView::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Metadata::class.java, WebViewSource::class.java, Boolean::class.java,
                Float::class.javaObjectType, Padding::class.java, Frame::class.java, Float::class.javaObjectType,
                Point::class.java, Shadow::class.java, Float::class.javaObjectType, Background::class.java, Overlay::class.java,
                Node::class.java, Accessibility::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Storing the lookup lets later reads skip getDeclaredConstructor.
            constructorRef = it;
        }

        // Arguments follow the declared parameter list, then the mask and a null marker. A missing
        // id, source or isScrollEnabled throws before newInstance runs, and an exception raised
        // inside WebView's constructor reaches the caller wrapped by reflection.
        val instance = localConstructor.newInstance(mutId ?: throw Util.missingProperty("id",
                "id", reader), mutName, mutMetadata, mutSource ?: throw Util.missingProperty(
                "source", "source", reader), mutIsScrollEnabled ?: throw Util.missingProperty(
                "isScrollEnabled", "isScrollEnabled", reader), mutAspectRatio, mutPadding, mutFrame,
                mutLayoutPriority, mutOffset, mutShadow, mutOpacity, mutBackground, mutOverlay,
                mutMask, mutAccessibility, mask, null)

        // An absent sizeAndCoordinates keeps the value the new instance already holds instead of
        // overwriting it.
        instance.sizeAndCoordinates = mutSizeAndCoordinates ?: instance.sizeAndCoordinates

        return instance
    }

    /**
     * Writes keys in the same order as options, passing null properties straight to their nullable
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value: WebView?) {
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
        writer.name("source")
        webViewSourceAdapter.toJson(writer, value.source)
        writer.name("isScrollEnabled")
        booleanAdapter.toJson(writer, value.isScrollEnabled)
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
        writer.name("accessibility")
        nullableAccessibilityAdapter.toJson(writer, value.accessibility)
        writer.name("sizeAndCoordinates")
        // Written last, matching its place in options, even though reading sets it outside the
        // constructor.
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
