/*
 * Models an app bar node with its title, colours and child node IDs, and no layout state of its
 * own.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppBar(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val hideUpIcon: Boolean,
  val buttonColor: ColorVariants,
  val title: String,
  val titleFont: Font,
  val titleColor: ColorVariants,
  val backgroundColor: ColorVariants,
  val childIDs: List<String> = emptyList()
) : NodeContainer {
  override val typeName: String
    get() = NodeType.APP_BAR.code

  /**
   * Node.Visitor has no AppBar overload, so this call resolves to visit(Node).
   */
  override fun <R> accept(visitor: Node.Visitor<R>): R = visitor.visit(this)

  /**
   * Fixed from childIDs at construction, which is empty when the JSON omits it.
   */
  override val childNodeIDs: List<String> = childIDs
}
