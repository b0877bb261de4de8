/*
 * Describes a text node: its string, font, colour and alignment, plus the styling fields of other
 * layers. The string may hold placeholders, which an interpolator set after parsing resolves
 * through interpolatedText. The fields declared in the body hold mutable render state, and the
 * data class's equality and copy ignore them.
 */
package app.judo.sdk.api.models

import android.graphics.Typeface
import app.judo.sdk.ui.layout.composition.PXFramer
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonClass
import app.judo.sdk.core.lang.Interpolator

@JsonClass(generateAdapter = true)
data class Text(
  override val id: String,
  override val name: String? = null,
  override val metadata: Metadata? = null,
  val text: String,
  val font: Font,
  val textColor: ColorVariants,
  val textAlignment: TextAlignment,
  val lineLimit: Int? = null,
  val transform: TextTransform? = null,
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
  val accessibility: Accessibility? = null
) : Layer, Backgroundable, Overlayable, Actionable, SupportsInterpolation {
  @Transient
  override var maskPath: MaskPath? = null
  override val typeName: String
    get() = NodeType.TEXT.code

  override fun <R> accept(visitor: Node.Visitor<R>): R {
    return visitor.visit(this)
  }

  override fun determineLayoutPriority(): Float {
    return layoutPriority ?: 0f
  }

  override var sizeAndCoordinates = SizeAndCoordinates()
  val pxFramer = PXFramer(frame)

  @Transient
  override var interpolator: Interpolator? = null

  /**
   * Falls back to the raw text when no interpolator is set or a placeholder's key is missing. With
   * data {user: {name: Ann}}, "Hi {{user.name}}" gives "Hi Ann", while "Hi {{age}}" stays exactly
   * as written.
   */
  val interpolatedText: String
    get() = interpolator?.interpolate(text) ?: text

  /** A custom font loaded by the renderer; null means a system font. */
  @Transient
  var typeface: Typeface? = null
  var desiresWidth: Boolean = false
  var firstBaselineToTopDistance: Float = 0f
}
