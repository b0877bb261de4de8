/*
 * Turns a sized and positioned node tree into Android views placed by absolute margins: each layer
 * yields at most one view of its own, with layout params taken from sizeAndCoordinates. The list
 * holds the background's views, then the layer's own view, its children's and the overlay's, so
 * when they are added in order to one FrameLayout the later views draw on top. A scroll container
 * becomes a scroll view whose FrameLayout content holds its children's views, and viewFor adds
 * click handling and opacity to each view it builds.
 */
package app.judo.sdk.ui.layout.composition

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView as AndroidWebView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import app.judo.sdk.api.models.Actionable
import app.judo.sdk.api.models.Axis
import app.judo.sdk.api.models.Backgroundable
import app.judo.sdk.api.models.Divider
import app.judo.sdk.api.models.Fill
import app.judo.sdk.api.models.Icon
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Overlayable
import app.judo.sdk.api.models.PageControl
import app.judo.sdk.api.models.Rectangle
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.TextAlignment
import app.judo.sdk.api.models.TextTransform
import app.judo.sdk.api.models.Video
import app.judo.sdk.api.models.WebView
import app.judo.sdk.api.models.WebViewSource
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.getEmphasisStyle
import app.judo.sdk.ui.extensions.getSystemFontAttributes
import app.judo.sdk.ui.extensions.mapToFont
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.Resolvers
import app.judo.sdk.ui.views.ExperienceScrollView
import java.util.Locale

/**
 * The views of a laid-out node and its children, each placed at its computed position in a FrameLayout whose
 * origin is that of the node's screen (or of the enclosing scroll container's content).
 */
fun TreeNode.toLayout(context: Context, resolvers: Resolvers): List<View> {
    // A node whose value is not a Layer gives no views, and neither do its children.
    val layer = value as? Layer ?: return emptyList()
    val views = ArrayList<View>()
    (layer as? Backgroundable)?.background?.node?.let {
        // The background is wrapped in a tree node under this one, sharing its appearance.
        views.addAll(TreeNode(it, parent = this, appearance = appearance).toLayout(context, resolvers))
    }
    if (layer is ScrollContainer) {
        val scrollView = scrollViewFor(context, layer)
        // Children go into the scroll content, not the returned list, so their margins count from
        // the content's origin.
        children.forEach { child -> child.toLayout(context, resolvers).forEach { scrollContent(scrollView).addView(it) } }
        views.add(scrollView)
    } else {
        // The view takes the content size, not the outer frame; layers with no view of their own,
        // such as stacks, add only their children.
        viewFor(context, layer, resolvers)?.let { views.add(it.placedAt(layer, contentSize = true)) }
        children.forEach { views.addAll(it.toLayout(context, resolvers)) }
    }
    (layer as? Overlayable)?.overlay?.node?.let {
        views.addAll(TreeNode(it, parent = this, appearance = appearance).toLayout(context, resolvers))
    }
    return views
}

/**
 * An empty scroll view for a scroll container, placed and sized as the container, with a content view as
 * large as what it scrolls.
 */
internal fun scrollViewFor(context: Context, layer: ScrollContainer): ViewGroup {
    // Only the horizontal branch adds its FrameLayout content here; scrollContent requires child 0
    // to be a FrameLayout in either case.
    val scrollView: ViewGroup = if (layer.axis == Axis.VERTICAL) {
        ExperienceScrollView(context)
    } else {
        HorizontalScrollView(context).apply { addView(FrameLayout(context)) }
    }
    val padding = layer.padding
    val density = scrollView.resources.displayMetrics.density
    // contentWidth is already in pixels, so only the dp padding is scaled. Example: content 300
    // with padding 8 + 8 at density 2 gives 332.
    val contentWidth = (layer.sizeAndCoordinates.contentWidth + (padding?.let { it.leading + it.trailing } ?: 0f) * density).toInt()
    val contentHeight = (layer.sizeAndCoordinates.contentHeight + (padding?.let { it.top + it.bottom } ?: 0f) * density).toInt()
    // A scroll view measures its content unbounded, so the minimum size keeps content not yet added scrollable.
    scrollContent(scrollView).apply {
        layoutParams = FrameLayout.LayoutParams(contentWidth, contentHeight)
        minimumWidth = contentWidth
        minimumHeight = contentHeight
    }
    // A scroll view takes the layer's outer size, while other views take the content size.
    return scrollView.placedAt(layer, contentSize = false) as ViewGroup
}

/**
 * Throws when the first child is missing or is not a FrameLayout.
 */
internal fun scrollContent(scrollView: ViewGroup): FrameLayout = scrollView.getChildAt(0) as FrameLayout

/**
 * Margins only place the view inside a FrameLayout parent; sizes and coordinates are truncated to
 * whole pixels, so 10.9 becomes 10.
 */
private fun View.placedAt(layer: Layer, contentSize: Boolean): View {
    val size = layer.sizeAndCoordinates
    layoutParams = FrameLayout.LayoutParams(
        (if (contentSize) size.contentWidth else size.width).toInt(),
        (if (contentSize) size.contentHeight else size.height).toInt()
    ).apply {
        leftMargin = size.x.toInt()
        topMargin = size.y.toInt()
    }
    return this
}

private fun viewFor(context: Context, layer: Layer, resolvers: Resolvers): View? {
    val view: View = when (layer) {
        is Text -> TextView(context).apply {
            val attributes = layer.font.getSystemFontAttributes()
            val font = mapToFont(attributes.weight)
            // The root locale keeps the case change independent of the device language.
            text = when (layer.transform) {
                TextTransform.UPPERCASE -> layer.interpolatedText.uppercase(Locale.ROOT)
                TextTransform.LOWERCASE -> layer.interpolatedText.lowercase(Locale.ROOT)
                null -> layer.interpolatedText
            }
            // A typeface already on the layer wins; otherwise one is created from the mapped
            // family name, with the font's emphasis style taking precedence over the family's own
            // style.
            typeface = layer.typeface ?: Typeface.create(font.name, layer.font.getEmphasisStyle() ?: font.style)
            // Dynamic fonts use sp and so follow the user's font scale; fixed fonts use dp.
            setTextSize(if (attributes.isDynamic) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_DIP, attributes.size)
            setTextColor(resolvers.color(layer.textColor))
            includeFontPadding = false
            layer.lineLimit?.let { maxLines = it }
            gravity = when (layer.textAlignment) {
                TextAlignment.LEADING -> Gravity.START
                TextAlignment.TRAILING -> Gravity.END
                TextAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            }
        }
        is Rectangle -> View(context).apply {
            background = GradientDrawable().apply {
                when (val fill = layer.fill) {
                    is Fill.FlatFill -> setColor(resolvers.color(fill.color))
                    is Fill.GradientFill -> colors = fill.gradient.stops.map { resolvers.color(it.color) }.toIntArray()
                }
                // Corner radius and border width are in dp; the stroke width is truncated to whole
                // pixels.
                cornerRadius = Dp(layer.cornerRadius).toPx(context)
                layer.border?.let { setStroke(Dp(it.width).toPx(context).toInt(), resolvers.color(it.color)) }
            }
        }
        is Divider -> View(context).apply { setBackgroundColor(resolvers.color(layer.backgroundColor)) }
        is Image -> ImageView(context).apply { contentDescription = layer.accessibility?.label }
        is Icon -> ImageView(context).apply { contentDescription = layer.icon.materialName }
        is Video -> VideoView(context).apply { setVideoURI(Uri.parse(layer.sourceURL)) }
        is WebView -> AndroidWebView(context).apply {
            when (val source = layer.source) {
                is WebViewSource.URL -> loadUrl(source.value)
                is WebViewSource.HTML -> loadDataWithBaseURL(null, source.value, "text/html", "UTF-8", null)
            }
        }
        is PageControl -> View(context)
        else -> return null
    }
    (layer as? Actionable)?.action?.let { action -> view.setOnClickListener { resolvers.actionHandler(action) } }
    // Layers without an opacity keep the view's default alpha.
    opacityOf(layer)?.let { view.alpha = it }
    return view
}

/**
 * Types not listed, including Divider, give null.
 */
private fun opacityOf(layer: Layer): Float? = when (layer) {
    is Text -> layer.opacity
    is Rectangle -> layer.opacity
    is Image -> layer.opacity
    is Video -> layer.opacity
    is WebView -> layer.opacity
    is Icon -> layer.opacity
    is PageControl -> layer.opacity
    else -> null
}
