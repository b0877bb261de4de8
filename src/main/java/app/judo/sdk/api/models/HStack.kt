/*
 * Models a horizontal stack node: children laid side by side with spacing and a vertical
 * alignment. It also holds styling, an optional action and the layout state every Layer keeps.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HStack(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val spacing: Float,
  val alignment: VerticalAlignment,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null,
  val offset: Point? = null,
  val shadow: Shadow? = null,
  val opacity: Float? = null,
  override val overlay: Overlay? = null,
  val mask: Node? = null,
  override var action: Action? = null,
  override val background: Background? = null,
  val border: Border? = null,
  val childIDs: List<String> = emptyList()
) : NodeContainer, Layer, Backgroundable, Overlayable, Actionable {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.HSTACK.code

  /**
   * HStack has its own Visitor overload, so this call resolves to visit(HStack); that overload
   * falls back to visit(Node) unless a visitor overrides it.
   */
  override fun <R> accept(visitor: Node.Visitor<R>): R {
    return visitor.visit(this)
  }

  /**
   * An absent layoutPriority counts as 0.
   */
  override fun determineLayoutPriority(): Float {
    return layoutPriority ?: 0f
  }

  /**
   * Declared in the body, so it is outside equals and copy; a copy starts with a fresh
   * SizeAndCoordinates.
   */
  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)

  /**
   * The constructor's childIDs, which are empty when the JSON has none.
   */
  override val childNodeIDs: List<String> = childIDs
}
