/*
 * Converts Overlay to and from a JSON object with required "node" and "alignment" fields, passing
 * each value to the adapter Moshi supplies for its type. Overlay declares no defaults, so fromJson
 * calls the constructor directly once both values are read and keeps no bit mask.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OverlayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Overlay>() {
  /**
   * Index 0 maps to node and index 1 to alignment in fromJson's when; reordering this list would
   * swap them.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("node", "alignment")

  private val nodeAdapter: JsonAdapter<Node> = moshi.adapter(Node::class.java, emptySet(), "node")

  private val alignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(Alignment::class.java,
      emptySet(), "alignment")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Overlay").append(')')
  }

  override fun fromJson(reader: JsonReader): Overlay {
    var node: Node? = null
    var alignment: Alignment? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The order of fields in the input does not matter, and a null value fails at once through
        // unexpectedNull.
        0 -> node = nodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("node", "node",
            reader)

        1 -> alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
            "alignment", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key is absent, its local stays null and missingProperty is thrown; node is checked
    // before alignment, so node is reported first when both are absent.
    return Overlay(
        node = node ?: throw Util.missingProperty("node", "node", reader),
        alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Overlay?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("node")
    // The output order is always node, then alignment.
    nodeAdapter.toJson(writer, value.node)
    writer.name("alignment")
    alignmentAdapter.toJson(writer, value.alignment)
    writer.endObject()
  }
}
