/*
 * Describes a web view node whose content comes from a WebViewSource, which JudoMoshi reads as a
 * URL or HTML subtype according to its type label. It carries scrolling, an aspect ratio and the
 * styling fields of other layers but, unlike Rectangle, no action.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebView(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val source: WebViewSource,
  val isScrollEnabled: Boolean,
  val aspectRatio: Float? = null,
  val padding: Padding? = null,
  override val frame: Frame? = null,
  val layoutPriority: Float? = null,
  val offset: Point? = null,
  val shadow: Shadow? = null,
  val opacity: Float? = null,
  override val background: Background? = null,
  override val overlay: Overlay? = null,
  val mask: Node? = null,
  val accessibility: Accessibility? = null
) : Layer, Backgroundable, Overlayable {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.WEB_VIEW.code

  override fun <R> accept(visitor: Node.Visitor<R>): R {
    return visitor.visit(this)
  }

  /**
   * A null priority counts as 0, so null gives 0f.
   */
  override fun determineLayoutPriority(): Float {
    return layoutPriority ?: 0f
  }

  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)
}
