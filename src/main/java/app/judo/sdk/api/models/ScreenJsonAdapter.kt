/*
 * Converts Screen objects to and from JSON with Moshi, handing each field to a per-type adapter
 * fetched once from the Moshi instance when the adapter is built. fromJson accepts keys in any
 * order, skips unknown ones and rejects required fields that are null or absent. It then builds
 * Screen through a reflected constructor that takes a default mask, so omitted metadata, name and
 * frame get their defaults. sizeAndCoordinates is set on the result after construction, and toJson
 * writes all nine keys in a fixed order.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ScreenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Screen>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "metadata",
        "childIDs", "name", "backgroundColor", "androidStatusBarBackgroundColor",
        "androidStatusBarStyle", "frame", "sizeAndCoordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "childIDs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * One adapter serves both backgroundColor and androidStatusBarBackgroundColor, since both have
     * the ColorVariants type.
     */
    private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
        moshi.adapter(ColorVariants::class.java,
            emptySet(), "backgroundColor")

    private val statusBarStyleAdapter: JsonAdapter<StatusBarStyle> =
        moshi.adapter(StatusBarStyle::class.java, emptySet(),
            "androidStatusBarStyle")

    private val nullableFrameAdapter: JsonAdapter<Frame?> =
        moshi.adapter(Frame::class.java, emptySet(), "frame")

    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    /**
     * Caches the reflected constructor after the first parse. Two threads may both look it up, but
     * each writes the same constructor, so the last write changes nothing.
     */
    @Volatile
    private var constructorRef: Constructor<Screen>? = null

    /**
     * The capacity 28 is exactly the length of "GeneratedJsonAdapter(Screen)".
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Screen").append(')')
    }

    override fun fromJson(reader: JsonReader): Screen? {
        var id: String? = null
        var metadata: Metadata? = null
        var childIDs: List<String>? = null
        var name: String? = null
        var backgroundColor: ColorVariants? = null
        var androidStatusBarBackgroundColor: ColorVariants? = null
        var androidStatusBarStyle: StatusBarStyle? = null
        var frame: Frame? = null
        // A set bit tells the synthetic constructor to use the default for that parameter.
        var mask = -1

        var sizeAndCoordinates: SizeAndCoordinates? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here, while a missing key
                    // fails later through missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    // Clears bit 1, which is the metadata parameter. An explicit null is then
                    // passed as null rather than replaced by the default.
                    mask = mask and 0xfffffffdL.toInt()
                }
                2 -> {
                    childIDs = listOfStringAdapter.fromJson(reader)
                    if (childIDs == null) {
                        throw Util.unexpectedNull("childIDs", "childIDs", reader)
                    }
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, which is name. For example, JSON holding only the required
                    // keys plus "name" leaves mask at 0xfffffff7 (-9), so metadata and frame still
                    // get their defaults.
                    mask = mask and 0xfffffff7L.toInt()
                }
                4 -> {
                    backgroundColor = colorVariantsAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull("backgroundColor",
                            "backgroundColor", reader)
                    }
                }
                5 -> {
                    androidStatusBarBackgroundColor = colorVariantsAdapter.fromJson(reader)
                    if (androidStatusBarBackgroundColor == null) {
                        throw Util.unexpectedNull("androidStatusBarBackgroundColor",
                            "androidStatusBarBackgroundColor", reader)
                    }
                }
                6 -> {
                    androidStatusBarStyle = statusBarStyleAdapter.fromJson(reader)
                    if (androidStatusBarStyle == null) {
                        throw Util.unexpectedNull("androidStatusBarStyle",
                            "androidStatusBarStyle", reader)
                    }
                }
                7 -> {
                    frame = nullableFrameAdapter.fromJson(reader)
                    // Clears bit 7, which is the frame parameter.
                    mask = mask and 0xffffff7fL.toInt()
                }
                8 -> {
                    sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader)
                    if (sizeAndCoordinates == null) {
                        throw Util.unexpectedNull("sizeAndCoordinates",
                            "sizeAndCoordinates", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The looked-up signature has the eight Screen parameters followed by the int mask and the
        // marker type, and it must match the argument order passed to newInstance.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Screen> = this.constructorRef ?:
                    Screen::class.java.getDeclaredConstructor(String::class.java,
                        Metadata::class.java, List::class.java, String::class.java,
                        ColorVariants::class.java, ColorVariants::class.java,
                        StatusBarStyle::class.java,
                        Frame::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
           // The required values are checked only here, after the whole object is read. The mask
           // and a null marker come last, as the reflected signature requires.
           return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), metadata,
            childIDs ?: throw Util.missingProperty("childIDs", "childIDs", reader),
            name,
            backgroundColor ?: throw Util.missingProperty("backgroundColor",
                "backgroundColor", reader),
            androidStatusBarBackgroundColor ?: throw Util.missingProperty(
                "androidStatusBarBackgroundColor", "androidStatusBarBackgroundColor", reader),
            androidStatusBarStyle ?: throw Util.missingProperty("androidStatusBarStyle",
                "androidStatusBarStyle", reader),
            frame, mask, null
        ).apply {
            // sizeAndCoordinates is not a constructor parameter. When the key is absent, the value
            // the constructor set is kept.
            this.sizeAndCoordinates = sizeAndCoordinates ?: this.sizeAndCoordinates
        }
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        // This adapter does not accept a null Screen; callers that need null support must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, so output from toJson always has the
        // same set of keys.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("backgroundColor")
        colorVariantsAdapter.toJson(writer, value.backgroundColor)
        writer.name("androidStatusBarBackgroundColor")
        colorVariantsAdapter.toJson(writer, value.androidStatusBarBackgroundColor)
        writer.name("androidStatusBarStyle")
        statusBarStyleAdapter.toJson(writer, value.androidStatusBarStyle)
        writer.name("frame")
        nullableFrameAdapter.toJson(writer, value.frame)
        writer.name("sizeAndCoordinates")
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
