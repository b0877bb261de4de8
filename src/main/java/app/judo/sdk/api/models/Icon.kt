/*
 * Models an icon node: a named icon drawn at pointSize in a colour set, with styling, an optional
 * action and Layer layout state.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Icon(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val icon: NamedIcon,
  val color: ColorVariants,
  val pointSize: Int,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null,
  val offset: Point? = null,
  val shadow: Shadow? = null,
  val opacity: Float? = null,
  val mask: Node? = null,
  override var action: Action? = null,
  val accessibility: Accessibility? = null,
  val border: Border? = null
) : Layer, Actionable {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.ICON.code

  /**
   * Node.Visitor has no Icon overload, so this call resolves to visit(Node).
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
   * Declared in the body, so it is outside equals and copy; a copy starts with a fresh one.
   */
  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)
}
