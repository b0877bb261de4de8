/*
 * Converts Text values to and from JSON objects using Moshi. fromJson matches each key against a
 * fixed name table and hands each value to one of the per-type adapters built from the Moshi
 * instance. It records in a bit mask which optional constructor parameters appeared, builds Text
 * through a reflective constructor that takes that mask, and then assigns three properties that
 * the constructor does not take. toJson writes all 23 keys in table order using the same adapters.
 * The only state kept between calls is the cached constructor.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Text>() {
	/**
	 * The position of each name in this table is the index that selectName returns, and fromJson's
	 * when branches 0 to 22 depend on that. Reordering or inserting a name here without
	 * renumbering those branches would send values to the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "metadata", "text",
			"font", "textColor", "textAlignment", "lineLimit", "transform", "padding", "frame",
			"layoutPriority", "offset", "shadow", "opacity", "background", "overlay", "mask",
			"action", "accessibility", "desiresWidth", "firstBaselineToTopDistance",
			"sizeAndCoordinates")

	/**
	 * This non-null adapter is shared by id and text. When the JSON holds an explicit null for
	 * either key, fromJson throws unexpectedNull instead of storing it.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
			String::class.java, emptySet(), "id")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
			String::class.java, emptySet(), "name")

	private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(
			Metadata::class.java, emptySet(), "metadata")

	private val fontAdapter: JsonAdapter<Font> = moshi.adapter(Font::class.java,
			emptySet(), "font")

	private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
			moshi.adapter(ColorVariants::class.java, emptySet(), "textColor")

	private val textAlignmentAdapter: JsonAdapter<TextAlignment> =
			moshi.adapter(TextAlignment::class.java, emptySet(), "textAlignment")

	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
			Int::class.javaObjectType, emptySet(), "lineLimit")

	private val nullableTextTransformAdapter: JsonAdapter<TextTransform?> =
			moshi.adapter(TextTransform::class.java, emptySet(), "transform")

	private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java,
			emptySet(), "padding")

	private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java,
			emptySet(), "frame")

	/**
	 * This adapter is shared by layoutPriority and opacity. Both may be null, unlike
	 * firstBaselineToTopDistance, which uses the primitive floatAdapter below.
	 */
	private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
			emptySet(), "layoutPriority")

	private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
			emptySet(), "offset")

	private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java,
			emptySet(), "shadow")

	private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(Background::class.java,
			emptySet(), "background")

	private val nullableOverlayAdapter: JsonAdapter<Overlay?> = moshi.adapter(Overlay::class.java,
			emptySet(), "overlay")

	private val nullableNodeAdapter: JsonAdapter<Node?> = moshi.adapter(Node::class.java,
			emptySet(), "mask")

	private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java,
			emptySet(), "action")

	private val nullableAccessibilityAdapter: JsonAdapter<Accessibility?> = moshi.adapter(Accessibility::class.java,
			emptySet(), "accessibility")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
			emptySet(), "desiresWidth")

	private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
			emptySet(), "firstBaselineToTopDistance")

	private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> = moshi.adapter(SizeAndCoordinates::class.java,
			emptySet(), "sizeAndCoordinates")

	/**
	 * Holds the reflective constructor once fromJson has first looked it up. Two callers running
	 * at the same moment may each do the lookup, and the later write replaces the earlier one.
	 */
	@Volatile
	private var constructorRef: Constructor<Text>? = null

	/**
	 * The capacity of 26 fits the 25-character result "GeneratedJsonAdapter(Text)".
	 */
	override fun toString(): String = buildString(26) {
		append("GeneratedJsonAdapter(").append("Text").append(')')
	}

	/**
	 * Every local starts as null so that a key absent from the JSON can be told apart from one
	 * that was read. If a key appears twice, the later value overwrites the earlier one.
	 */
	override fun fromJson(reader: JsonReader): Text {
		var id: String? = null
		var name: String? = null
		var metadata: Metadata? = null
		var text: String? = null
		var font: Font? = null
		var textColor: ColorVariants? = null
		var textAlignment: TextAlignment? = null
		var lineLimit: Int? = null
		var transform: TextTransform? = null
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
		var desiresWidth: Boolean? = null
		var firstBaselineToTopDistance: Float? = null
		var sizeAndCoordinates: SizeAndCoordinates? = null
		// Each cleared bit marks a defaulted constructor parameter that was present in the JSON
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the key's position in options, or -1 for any name not in the
			// table.
			when (reader.selectName(options)) {
				-1 -> {
					// An unknown key and its whole value, including nested objects, are skipped so
					// that the reader stays aligned on the next key.
					reader.skipName()
					reader.skipValue()
				}
				// Required keys have no mask bit. An explicit null here fails at once, while an
				// absent key fails later, when the constructor arguments are built.
				0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
					"id", reader)
				1 -> {
					name = nullableStringAdapter.fromJson(reader)
					// Each bit index equals the parameter's position in the constructor, so name
					// clears bit 1: -1 (0xffffffff) becomes 0xfffffffd. Bits 0, 3, 4, 5 and 6
					// belong to required parameters and are never cleared.
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					metadata = nullableMetadataAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
					"text", reader)
				4 -> font = fontAdapter.fromJson(reader) ?: throw Util.unexpectedNull("font",
					"font", reader)
				5 -> textColor = colorVariantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"textColor", "textColor", reader)
				6 -> textAlignment = textAlignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"textAlignment", "textAlignment", reader)
				7 -> {
					lineLimit = nullableIntAdapter.fromJson(reader)
					// lineLimit is parameter 7, so this clears bit 7. If a JSON object has only
					// name and lineLimit among the optional keys, mask0 ends as 0xffffff7d. A null
					// value still clears the bit, so an explicit null replaces the default.
					mask0 = mask0 and 0xffffff7f.toInt()
				}
				8 -> {
					transform = nullableTextTransformAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffeff.toInt()
				}
				9 -> {
					padding = nullablePaddingAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffdff.toInt()
				}
				10 -> {
					frame = nullableFrameAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffbff.toInt()
				}
				11 -> {
					layoutPriority = nullableFloatAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffff7ff.toInt()
				}
				12 -> {
					offset = nullablePointAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffefff.toInt()
				}
				13 -> {
					shadow = nullableShadowAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffdfff.toInt()
				}
				14 -> {
					// opacity shares the float adapter with layoutPriority but has its own bit,
					// 14, matching its constructor position.
					opacity = nullableFloatAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffbfff.toInt()
				}
				15 -> {
					background = nullableBackgroundAdapter.fromJson(reader)
					mask0 = mask0 and 0xffff7fff.toInt()
				}
				16 -> {
					overlay = nullableOverlayAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffeffff.toInt()
				}
				17 -> {
					mask = nullableNodeAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffdffff.toInt()
				}
				18 -> {
					action = nullableActionAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffbffff.toInt()
				}
				19 -> {
					accessibility = nullableAccessibilityAdapter.fromJson(reader)
					mask0 = mask0 and 0xfff7ffff.toInt()
				}
				// desiresWidth, firstBaselineToTopDistance and sizeAndCoordinates are not
				// constructor parameters, so they take no mask bit and are assigned after
				// construction instead.
				20 -> desiresWidth = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"desiresWidth", "desiresWidth", reader)
				21 -> firstBaselineToTopDistance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"firstBaselineToTopDistance", "firstBaselineToTopDistance", reader)
				22 -> sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"sizeAndCoordinates", "sizeAndCoordinates", reader)
			}
		}
		reader.endObject()
		// The lookup asks for the 20 model parameters followed by an Int mask and the
		// default-constructor marker type. The parameter types must match Text's declared
		// constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
		val localConstructor: Constructor<Text> = this.constructorRef ?: Text::class.java.getDeclaredConstructor(String::class.java,
				String::class.java, Metadata::class.java, String::class.java, Font::class.java,
				ColorVariants::class.java, TextAlignment::class.java, Int::class.javaObjectType,
				TextTransform::class.java, Padding::class.java, Frame::class.java,
				Float::class.javaObjectType, Point::class.java, Shadow::class.java,
				Float::class.javaObjectType, Background::class.java, Overlay::class.java,
				Node::class.java, Action::class.java, Accessibility::class.java, Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		// The required values are checked in argument order, so when several are missing the error
		// names id first. mask0 tells the constructor which optional parameters to replace with
		// their defaults, and the trailing null fills the marker slot.
		return localConstructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader),
				name,
				metadata,
				text ?: throw Util.missingProperty("text", "text", reader),
				font ?: throw Util.missingProperty("font", "font", reader),
				textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
				textAlignment ?: throw Util.missingProperty("textAlignment", "textAlignment",
						reader),
				lineLimit,
				transform,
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
				mask0,
				null
		).apply {
			// Each property read from the JSON overwrites the object's own value. When the key was
			// absent, the value the constructed object already holds is kept.
			this.desiresWidth = desiresWidth ?: this.desiresWidth
			this.firstBaselineToTopDistance = firstBaselineToTopDistance ?:
					this.firstBaselineToTopDistance
			this.sizeAndCoordinates = sizeAndCoordinates ?: this.sizeAndCoordinates
		}
	}

	/**
	 * Writes every key, in the same order as the options table, whatever values the object holds.
	 */
	override fun toJson(writer: JsonWriter, value_: Text?) {
		if (value_ == null) {
			// The top-level value must not be null. Nested nullable values are still written
			// through their nullable adapters.
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		// Null field values are passed on to the writer, and its own null setting decides whether
		// such a key appears in the output at all.
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value_.name)
		writer.name("metadata")
		nullableMetadataAdapter.toJson(writer, value_.metadata)
		writer.name("text")
		stringAdapter.toJson(writer, value_.text)
		writer.name("font")
		fontAdapter.toJson(writer, value_.font)
		writer.name("textColor")
		colorVariantsAdapter.toJson(writer, value_.textColor)
		writer.name("textAlignment")
		textAlignmentAdapter.toJson(writer, value_.textAlignment)
		writer.name("lineLimit")
		nullableIntAdapter.toJson(writer, value_.lineLimit)
		writer.name("transform")
		nullableTextTransformAdapter.toJson(writer, value_.transform)
		writer.name("padding")
		nullablePaddingAdapter.toJson(writer, value_.padding)
		writer.name("frame")
		nullableFrameAdapter.toJson(writer, value_.frame)
		writer.name("layoutPriority")
		nullableFloatAdapter.toJson(writer, value_.layoutPriority)
		writer.name("offset")
		nullablePointAdapter.toJson(writer, value_.offset)
		writer.name("shadow")
		nullableShadowAdapter.toJson(writer, value_.shadow)
		writer.name("opacity")
		nullableFloatAdapter.toJson(writer, value_.opacity)
		writer.name("background")
		nullableBackgroundAdapter.toJson(writer, value_.background)
		writer.name("overlay")
		nullableOverlayAdapter.toJson(writer, value_.overlay)
		writer.name("mask")
		nullableNodeAdapter.toJson(writer, value_.mask)
		writer.name("action")
		nullableActionAdapter.toJson(writer, value_.action)
		writer.name("accessibility")
		nullableAccessibilityAdapter.toJson(writer, value_.accessibility)
		writer.name("desiresWidth")
		booleanAdapter.toJson(writer, value_.desiresWidth)
		writer.name("firstBaselineToTopDistance")
		floatAdapter.toJson(writer, value_.firstBaselineToTopDistance)
		writer.name("sizeAndCoordinates")
		sizeAndCoordinatesAdapter.toJson(writer, value_.sizeAndCoordinates)
		// The object is closed only after all 23 name and value pairs have been written, so any
		// exception from a field adapter leaves it unclosed.
		writer.endObject()
	}
}
