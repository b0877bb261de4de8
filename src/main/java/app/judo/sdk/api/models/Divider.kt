/*
 * Models a divider node: a coloured rule with an optional offset, padding and frame, which takes
 * part in layout as a Layer.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Divider(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val backgroundColor: ColorVariants,
  val offset: Point? = null,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null
) : Layer {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.DIVIDER.code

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
   * Declared in the body, so it is outside equals and copy; every instance, copies included,
   * starts with a fresh SizeAndCoordinates.
   */
  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)
}
