/*
 * Models a ZStack layout node whose fields Moshi reads and writes through a generated adapter. Its
 * children are referenced by ID, and childNodeIDs exposes them to container logic. maskPath is
 * transient, so it is never serialized. It and sizeAndCoordinates hold mutable state that is
 * assigned outside the JSON data.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZStack(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val alignment: Alignment,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null,
  val offset: Point? = null,
  val shadow: Shadow? = null,
  val opacity: Float? = null,
  override val background: Background? = null,
  override val overlay: Overlay? = null,
  val mask: Node? = null,
  override var action: Action? = null,
  val border: Border? = null,
  val childIDs: List<String> = emptyList()
) : NodeContainer, Layer, Backgroundable, Overlayable, Actionable {
  override fun <R> accept(visitor: Node.Visitor<R>): R {
    return visitor.visit(this)
  }

  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.ZSTACK.code

  override fun determineLayoutPriority(): Float {
    // A missing layoutPriority is treated as 0.
    return layoutPriority ?: 0f
  }

  override var sizeAndCoordinates = SizeAndCoordinates()
  /**
   * Built once from frame when the object is constructed. It does not follow later changes.
   */
  val pxFramer = PXFramer(frame)

  /**
   * This is the same list instance as childIDs.
   */
  override val childNodeIDs: List<String> = childIDs
}
