/*
 * Measures a Text node in pixels by turning the parent constraints plus the node's frame into
 * width and height limits, laying the text out with an Android StaticLayout and storing the outer
 * and content sizes in sizeAndCoordinates. The width limit minus horizontal padding becomes the
 * wrapping width, or the root node width when unbounded. A caller may pass an already built
 * StaticLayout to skip building one. It also sets firstBaselineToTopDistance and desiresWidth, and
 * sizes the background and overlay only after the text's own size is stored.
 */
package app.judo.sdk.ui.layout.composition.sizing

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.TextAlignment
import app.judo.sdk.api.models.TextTransform
import app.judo.sdk.api.models.unboundedHeight
import app.judo.sdk.api.models.unboundedWidth
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.getEmphasisStyle
import app.judo.sdk.ui.extensions.getSystemFontAttributes
import app.judo.sdk.ui.extensions.mapToFont
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.Dimension
import app.judo.sdk.ui.layout.composition.Dimensions
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeSingleNodeSize
import app.judo.sdk.ui.layout.composition.rootNodeWidth
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

fun Text.computeSize(context: Context, treeNode: TreeNode,
                parentConstraints: Dimensions, staticLayout: StaticLayout? = null) {

    val frame = pxFramer.getPixelFrame(context)

    // Under an unbounded parent the frame supplies the limit, taking the first of max height,
    // fixed height or min height that is set; an infinite max height or no frame keeps it
    // unbounded.
    val constraintHeight = when (parentConstraints.height) {
        is Dimension.Inf -> {
            if (frame?.maxHeight is MaxHeight.Finite) {
                Dimension.Value(frame.maxHeight.value)
            } else if (frame?.maxHeight is MaxHeight.Infinite) {
                Dimension.Inf
            } else if (frame?.height != null) {
                Dimension.Value(frame.height)
            } else if (frame?.minHeight != null) {
                Dimension.Value(frame.minHeight)
            } else {
                Dimension.Inf
            }
        }
        is Dimension.Value -> {
            // Under a bounded parent a finite max height caps the offer (parent 500 px, max 200 px
            // gives 200 px), while a min height can only raise it (parent 100 px, min 150 px gives
            // 150 px).
            if (frame?.maxHeight is MaxHeight.Finite) {
                Dimension.Value(min(frame.maxHeight.value, parentConstraints.height.value))
            } else if (frame?.maxHeight is MaxHeight.Infinite) {
                Dimension.Value(parentConstraints.height.value)
            } else if (frame?.height != null) {
                Dimension.Value(frame.height)
            } else if (frame?.minHeight != null) {
                Dimension.Value(max(parentConstraints.height.value, frame.minHeight))
            } else {
                Dimension.Value(parentConstraints.height.value)
            }
        }
    }

    val constraintWidth = when (parentConstraints.width) {
        is Dimension.Inf -> {
            if (frame?.maxWidth is MaxWidth.Finite) {
                Dimension.Value(frame.maxWidth.value)
            } else if (frame?.maxWidth is MaxWidth.Infinite) {
                Dimension.Inf
            } else if (frame?.width != null) {
                Dimension.Value(frame.width)
            } else if (frame?.minWidth != null) {
                Dimension.Value(frame.minWidth)
            } else {
                Dimension.Inf
            }
        }
        is Dimension.Value -> {
            if (frame?.maxWidth is MaxWidth.Finite) {
                Dimension.Value(min(frame.maxWidth.value, parentConstraints.width.value))
            } else if (frame?.maxWidth is MaxWidth.Infinite) {
                Dimension.Value(parentConstraints.width.value)
            } else if (frame?.width != null) {
                Dimension.Value(frame.width)
            } else if (frame?.minWidth != null) {
                Dimension.Value(max(parentConstraints.width.value, frame.minWidth))
            } else {
                Dimension.Value(parentConstraints.width.value)
            }
        }
    }

    val fontAttributes = font.getSystemFontAttributes()
    val fontStyle = mapToFont(fontAttributes.weight)
    var emphasisStyle = font.getEmphasisStyle()
    // A typeface already set on the node wins; otherwise one is created from the family mapped
    // from the weight, with the emphasis style taking priority over the family's own style.
    var typeface = this.typeface ?: Typeface.create(fontStyle.name ,emphasisStyle ?: fontStyle.style)

    // Dynamic font sizes use scaledDensity so they follow the user's font scale; fixed sizes use
    // plain density.
    val textSize = if (fontAttributes.isDynamic) {
        Dp(fontAttributes.size).value * context.resources.displayMetrics.scaledDensity
    } else {
        Dp(fontAttributes.size).value * context.resources.displayMetrics.density
    }

    val text = if (transform == null) {
        interpolatedText
    } else {
        when (transform) {
            TextTransform.UPPERCASE -> {
                interpolatedText.uppercase(Locale.ROOT)
            }
            TextTransform.LOWERCASE -> {
                interpolatedText.lowercase(Locale.ROOT)
            }
        }
    }

    val textAlignment = when (this.textAlignment) {
        TextAlignment.LEADING -> Paint.Align.LEFT
        TextAlignment.TRAILING -> Paint.Align.RIGHT
        else -> Paint.Align.CENTER
    }

    val paint = TextPaint().apply {
        this.textSize = textSize
        this.typeface = typeface
        isAntiAlias = true
        textAlign = textAlignment
    }

    val textAlignmentLayout = when (paint.textAlign) {
        Paint.Align.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
        Paint.Align.LEFT -> Layout.Alignment.ALIGN_NORMAL
        Paint.Align.CENTER -> Layout.Alignment.ALIGN_CENTER
    }

    // Width available for the text itself, without horizontal padding
    var textMeasureDimensionRef = if (constraintWidth is Dimension.Inf) {
        // With no width limit, wrapping is bounded by the root node's width instead of an infinite
        // value.
        rootNodeWidth(treeNode)
    } else {
        (constraintWidth as Dimension.Value).value - (padding?.let { Dp(it.leading).toPx(context) } ?: 0F) -
            (padding?.let { Dp(it.trailing).toPx(context) } ?: 0F)
    }

    val horizontalPaddings = (padding?.let { Dp(it.leading).toPx(context) } ?: 0F) +
            (padding?.let { Dp(it.trailing).toPx(context) } ?: 0F)

    val verticalPaddings = (padding?.let { Dp(it.top).toPx(context) } ?: 0F) +
            (padding?.let { Dp(it.bottom).toPx(context) } ?: 0F)

    // Reuse the given layout if there is one, otherwise build one for the available width
    var textMeasureDimension = 0F
    val staticLayout = if (staticLayout != null){
            staticLayout
        } else {
            // The wrapping width is rounded up to whole pixels; lines past lineLimit, if set, are
            // dropped with the last visible line ending in an ellipsis, and hyphenation is off.
            StaticLayout.Builder.obtain(text, 0, text.length, paint,
                Math.ceil(textMeasureDimensionRef.toDouble()).toInt())
                .setAlignment(textAlignmentLayout)
                .setLineSpacing(0F, 1F)
                .setIncludePad(false)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(lineLimit ?: Int.MAX_VALUE)
                .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE)
                .build()
        }

    // Baseline of the first line measured from the layout top; a StaticLayout has at least one
    // line even for empty text, so index 0 exists.
    firstBaselineToTopDistance = staticLayout.getLineBaseline(0).toFloat()

    // A single line desires more width only if it was ellipsized, and its content width is its own
    // line width rounded up.
    if (staticLayout.lineCount == 1) {
        desiresWidth = staticLayout.getEllipsisCount(0) > 0
        textMeasureDimension = Math.ceil(staticLayout.getLineWidth(0).toDouble()).toFloat()
    } else {
        // Wrapped text always desires more width, and its content width is the widest line rounded
        // up, e.g. lines of 80.2 and 120.7 px give 121 px.
        desiresWidth = true
        for (i in 0 until staticLayout.lineCount) {
            val lineEnd = staticLayout.getLineEnd(i)
            val line = staticLayout.text.subSequence(0, lineEnd)
            textMeasureDimension = max(Math.ceil(staticLayout.getLineWidth(i).toDouble()).toFloat(),
                textMeasureDimension)
        }
    }

    val textMeasuredHeight = staticLayout.height

    // Apply width and height
    val width = if (frame?.maxWidth is MaxWidth.Finite && parentConstraints.width is Dimension.Inf) {
        // A finite max width caps the measured width only when the parent offers unbounded width;
        // otherwise a min width raises it (60 px of text plus 16 px padding with min 100 px gives
        // 100 px).
        min(frame.maxWidth.value, horizontalPaddings + textMeasureDimension)
    } else if (frame?.minWidth != null) {
        max(horizontalPaddings + textMeasureDimension, frame.minWidth)
    } else if (frame.unboundedWidth() || constraintWidth is Dimension.Inf) {
        // When the frame reports unbounded width or the limit is infinite, the text hugs its
        // measured width, no wider than the wrapping width, plus padding; otherwise it fills the
        // whole limit.
        min(textMeasureDimension, textMeasureDimensionRef) + horizontalPaddings
    }
    else {
        (constraintWidth as Dimension.Value).value
    }

    // Height follows the same order, using the layout's total height plus top and bottom padding.
    val height = if (frame?.maxHeight is MaxHeight.Finite && parentConstraints.height is Dimension.Inf) {
        min(frame.maxHeight.value, textMeasuredHeight + verticalPaddings)
    } else if (frame?.minHeight != null) {
        max(textMeasuredHeight + verticalPaddings, frame.minHeight)
    } else if (frame.unboundedHeight() || constraintHeight is Dimension.Inf) {
        textMeasuredHeight + verticalPaddings
    } else {
        (constraintHeight as Dimension.Value).value
    }

    // Content size is the raw text measurement without padding, while width and height include it.
    sizeAndCoordinates = sizeAndCoordinates.copy(
        width = width,
        height = height,
        contentWidth = textMeasureDimension,
        contentHeight = textMeasuredHeight.toFloat()
    )

    // Both decorations receive the text's final outer width and height as their bounds, not the
    // content size.
    background?.node?.let {
        computeSingleNodeSize(it, context, treeNode,
            sizeAndCoordinates.width, sizeAndCoordinates.height)
    }

    overlay?.node?.let {
        computeSingleNodeSize(it, context, treeNode,
            sizeAndCoordinates.width, sizeAndCoordinates.height)
    }
}
