/*
 * Converts AppBar objects to and from JSON objects using Moshi. Each field is read or written by a
 * child adapter taken from the supplied Moshi instance. While reading, fromJson records which keys
 * were present in an int mask. It then builds the result through AppBar's Kotlin defaults
 * constructor, so absent defaultable fields get their declared defaults. toJson writes all ten
 * keys in a fixed order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppBarJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppBar>() {
    /**
     * Each name's index in this list is the value selectName returns, so the branch numbers in
     * fromJson must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "metadata",
        "hideUpIcon", "buttonColor", "title", "titleFont", "titleColor", "backgroundColor",
        "childIDs")

    /**
     * This one String adapter serves both id and title. Its result is null-checked at each use,
     * since an explicit JSON null is rejected for those fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Accepts JSON null, so an explicit null name reaches the constructor as null rather than as
     * the default.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hideUpIcon")

    /**
     * Shared by buttonColor, titleColor and backgroundColor.
     */
    private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
        moshi.adapter(ColorVariants::class.java, emptySet(), "buttonColor")

    private val fontAdapter: JsonAdapter<Font> = moshi.adapter(Font::class.java, emptySet(),
        "titleFont")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "childIDs")

    /**
     * Caches the reflective constructor lookup after the first fromJson call. A concurrent first
     * call may repeat the lookup, and whichever result is stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AppBar>? = null

    override fun toString(): String {
        // The capacity 28 is exactly the length of "GeneratedJsonAdapter(AppBar)": 21 + 6 + 1
        // characters.
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("AppBar").append(')')
        return sb.toString()
    }
    override fun fromJson(reader: JsonReader): AppBar {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var hideUpIcon: Boolean? = null
        var buttonColor: ColorVariants? = null
        var title: String? = null
        var titleFont: Font? = null
        var titleColor: ColorVariants? = null
        var backgroundColor: ColorVariants? = null
        var childIDs: List<String>? = null
        // All bits set means every defaultable parameter falls back to its default. Reading a key
        // clears its bit: name clears bit 1, metadata bit 2 and childIDs bit 9. For example, if
        // only name is present, mask0 becomes 0xfffffffd, and metadata and childIDs still take
        // their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one. Only bits are cleared,
            // so the mask still marks the key as supplied.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull. A key that is absent
                    // altogether fails later, at construction, with missingProperty.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    hideUpIcon = booleanAdapter.fromJson(reader)
                    if (hideUpIcon == null) {
                        throw Util.unexpectedNull("hideUpIcon", "hideUpIcon", reader)
                    }
                }
                4 -> {
                    buttonColor = colorVariantsAdapter.fromJson(reader)
                    if (buttonColor == null) {
                        throw Util.unexpectedNull("buttonColor", "buttonColor", reader)
                    }
                }
                5 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                6 -> {
                    titleFont = fontAdapter.fromJson(reader)
                    if (titleFont == null) {
                        throw Util.unexpectedNull("titleFont", "titleFont", reader)
                    }
                }
                7 -> {
                    titleColor = colorVariantsAdapter.fromJson(reader)
                    if (titleColor == null) {
                        throw Util.unexpectedNull("titleColor", "titleColor", reader)
                    }
                }
                8 -> {
                    backgroundColor = colorVariantsAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                    }
                }
                9 -> {
                    childIDs = listOfStringAdapter.fromJson(reader)
                    if (childIDs == null) {
                        throw Util.unexpectedNull("childIDs", "childIDs", reader)
                    }
                    // The null check above runs first, so this bit is cleared only when a real
                    // list was read.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        // The mask and the values are final only after the whole object has been consumed.
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<AppBar> =
            this.constructorRef ?: AppBar::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Metadata::class.java, Boolean::class.javaPrimitiveType,
            ColorVariants::class.java, String::class.java, Font::class.java,
            ColorVariants::class.java, ColorVariants::class.java, List::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the constructor's parameter order, with the mask and a null marker at
        // the end. If childIDs was absent, null is passed with bit 9 still set, so the default is
        // used instead of that null.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            metadata,
            hideUpIcon ?: throw Util.missingProperty("hideUpIcon", "hideUpIcon", reader),
            buttonColor ?: throw Util.missingProperty("buttonColor", "buttonColor", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            titleFont ?: throw Util.missingProperty("titleFont", "titleFont", reader),
            titleColor ?: throw Util.missingProperty("titleColor", "titleColor", reader),
            backgroundColor ?: throw Util.missingProperty("backgroundColor",
            "backgroundColor", reader),
            childIDs,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Nothing tracks which fields held defaults, so every key is written each time, in the same
     * order as the options list.
     */
    override fun toJson(writer: JsonWriter, value: AppBar?) {
        if (value == null) {
            // Null values are only handled when this adapter is wrapped with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("hideUpIcon")
        booleanAdapter.toJson(writer, value.hideUpIcon)
        writer.name("buttonColor")
        colorVariantsAdapter.toJson(writer, value.buttonColor)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("titleFont")
        fontAdapter.toJson(writer, value.titleFont)
        writer.name("titleColor")
        colorVariantsAdapter.toJson(writer, value.titleColor)
        writer.name("backgroundColor")
        colorVariantsAdapter.toJson(writer, value.backgroundColor)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.endObject()
    }
}
