/*
 * Describes the root node of a screen: its child IDs, its background and status-bar colours, and
 * an optional frame. It shares the layout fields of other layers but has no priority field of its
 * own.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Screen(
  override val id: String,
  override val metadata: Metadata? = null,
  val childIDs: List<String>,
  override val name: String? = null,
  val backgroundColor: ColorVariants,
  val androidStatusBarBackgroundColor: ColorVariants,
  val androidStatusBarStyle: StatusBarStyle,
  override val frame: Frame? = null
) : NodeContainer, Layer {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.SCREEN.code

  override fun <R> accept(visitor: Node.Visitor<R>): R {
    return visitor.visit(this)
  }

  override fun determineLayoutPriority(): Float {
    // Always 0, because a screen has no layoutPriority to read.
    return 0f
  }

  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)

  /**
   * Exposes childIDs under the container interface's name, as the same list.
   */
  override val childNodeIDs: List<String> = childIDs
}
