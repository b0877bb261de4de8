/*
 * Models a carousel node: its child IDs, a loop flag, styling and frame. As a Layer it also holds
 * the size and position that layout computes for it.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Carousel(
  val childIDs: List<String>,
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val isLoopEnabled: Boolean,
  override val background: Background? = null,
  override val overlay: Overlay? = null,
  val opacity: Float? = null,
  val offset: Point? = null,
  val shadow: Shadow? = null,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null,
  val aspectRatio: Float? = null,
  val mask: Node? = null,
  val accessibility: Accessibility? = null
) : NodeContainer, Layer, Backgroundable, Overlayable {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.CAROUSEL.code

  /**
   * Node.Visitor has no Carousel overload, so this call resolves to visit(Node).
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
   * Declared in the body, so it is outside the data class's equals and copy; a copy starts with a
   * fresh one.
   */
  override var sizeAndCoordinates = SizeAndCoordinates()
  /**
   * Built once from frame when the node is created.
   */
  val pxFramer = PXFramer(frame)

  override val childNodeIDs: List<String> = childIDs
}
