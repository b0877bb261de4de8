/*
 * Converts NavBarAppearanceConfiguration to and from JSON with Moshi, handing each field's value
 * to a nested adapter that is fetched once from the Moshi instance at construction. Reading
 * matches each key against a fixed option table, keeps the value for known keys and skips unknown
 * ones, then builds the object only after the closing brace. Writing emits all eight fields as one
 * object, always in the same order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavBarAppearanceConfigurationJsonAdapter(
        moshi: Moshi
) : com.squareup.moshi.JsonAdapter<NavBarAppearanceConfiguration>() {
    /**
     * Option indexes 0 to 7 follow this order and must match the numbered branches in fromJson, so
     * reordering names without renumbering the branches would store values in the wrong fields.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("statusBarStyle", "titleColor",
            "titleFont", "buttonColor", "buttonFont", "backgroundColor", "backgroundBlur",
            "shadowColor")

    private val statusBarStyleAdapter: JsonAdapter<StatusBarStyle> = moshi.adapter(StatusBarStyle::class.java, emptySet(),
    "statusBarStyle")

    /**
     * A single ColorVariants adapter serves titleColor, buttonColor, backgroundColor and
     * shadowColor, even though only the first of those names is passed here.
     */
    private val colorVariantsAdapter: JsonAdapter<ColorVariants> = moshi.adapter(ColorVariants::class.java, emptySet(),
    "titleColor")

    /**
     * Likewise, this one Font adapter handles both titleFont and buttonFont.
     */
    private val fontAdapter: JsonAdapter<Font> = moshi.adapter(Font::class.java, emptySet(), "titleFont")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
    "backgroundBlur")

    override fun toString(): String {
        // The capacity of 51 is exactly 21 characters for "GeneratedJsonAdapter(", 29 for the
        // class name and 1 for the closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("NavBarAppearanceConfiguration").append(')')
        }
    }

    /**
     * Every local starts as null, so a null after the loop means that the key never appeared. An
     * explicit JSON null fails at once with unexpectedNull, while an absent key fails later with
     * missingProperty. A repeated key overwrites its earlier value. For example,
     * {"statusBarStyle": null} throws inside branch 0, and {} passes the loop but throws on the
     * statusBarStyle check.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): NavBarAppearanceConfiguration? {
        var statusBarStyle: StatusBarStyle? = null
        var titleColor: ColorVariants? = null
        var titleFont: Font? = null
        var buttonColor: ColorVariants? = null
        var buttonFont: Font? = null
        var backgroundColor: ColorVariants? = null
        var backgroundBlur: Boolean? = null
        var shadowColor: ColorVariants? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    statusBarStyle = statusBarStyleAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("statusBarStyle", "statusBarStyle", reader)
                }
                1 -> {
                    titleColor = colorVariantsAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("titleColor", "titleColor", reader)
                }
                2 -> {
                    titleFont = fontAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("titleFont", "titleFont", reader)
                }
                3 -> {
                    buttonColor = colorVariantsAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("buttonColor", "buttonColor", reader)
                }
                4 -> {
                    buttonFont = fontAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("buttonFont", "buttonFont", reader)
                }
                5 -> {
                    backgroundColor = colorVariantsAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("backgroundColor", "backgroundColor", reader)
                }
                6 -> {
                    backgroundBlur = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("backgroundBlur", "backgroundBlur", reader)
                }
                7 -> {
                    shadowColor = colorVariantsAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("shadowColor", "shadowColor", reader)
                }
            }
        }
        reader.endObject()
        // Required-field checks run in parameter order only after the whole object has been read,
        // so the first absent field in this order is the one reported, whatever order the keys had
        // in the input.
        return NavBarAppearanceConfiguration(
                statusBarStyle = statusBarStyle ?: throw Util.missingProperty("statusBarStyle",
                "statusBarStyle", reader),
                titleColor = titleColor ?: throw Util.missingProperty("titleColor", "titleColor",
                reader),
                titleFont = titleFont ?: throw Util.missingProperty("titleFont", "titleFont",
                reader),
                buttonColor = buttonColor ?: throw Util.missingProperty("buttonColor",
                "buttonColor", reader),
                buttonFont = buttonFont ?: throw Util.missingProperty("buttonFont", "buttonFont",
                reader),
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
                "backgroundColor", reader),
                backgroundBlur = backgroundBlur ?: throw Util.missingProperty("backgroundBlur",
                "backgroundBlur", reader),
                shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor",
                "shadowColor", reader),
        )
    }

    /**
     * Writes every field unconditionally in the option-table order, with no handling for missing
     * fields.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter,
    value: NavBarAppearanceConfiguration?) {
        // A null top-level value throws here rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusBarStyle")
        statusBarStyleAdapter.toJson(writer, value.statusBarStyle)
        writer.name("titleColor")
        colorVariantsAdapter.toJson(writer, value.titleColor)
        writer.name("titleFont")
        fontAdapter.toJson(writer, value.titleFont)
        writer.name("buttonColor")
        colorVariantsAdapter.toJson(writer, value.buttonColor)
        writer.name("buttonFont")
        fontAdapter.toJson(writer, value.buttonFont)
        writer.name("backgroundColor")
        colorVariantsAdapter.toJson(writer, value.backgroundColor)
        writer.name("backgroundBlur")
        booleanAdapter.toJson(writer, value.backgroundBlur)
        writer.name("shadowColor")
        colorVariantsAdapter.toJson(writer, value.shadowColor)
        writer.endObject()
    }
}
