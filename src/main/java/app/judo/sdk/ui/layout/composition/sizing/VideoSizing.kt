/*
 * Computes the pixel size of a Video node and writes it into the node's sizeAndCoordinates by
 * copying. Height and width are each clamped first, by combining the parent's constraint with the
 * node's pixel frame. If an aspect ratio is set, the video is fitted inside the clamped box.
 * Otherwise it fills the clamped box. The background and overlay nodes are sized last, because
 * they read the sizeAndCoordinates written above them.
 */
package app.judo.sdk.ui.layout.composition.sizing

import android.content.Context
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.Video
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.Dimension
import app.judo.sdk.ui.layout.composition.Dimensions
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeSingleNodeSize
import app.judo.sdk.ui.layout.composition.rootNodeHeight
import app.judo.sdk.ui.layout.composition.rootNodeWidth
import kotlin.math.max
import kotlin.math.min

fun Video.computeSize(
    context: Context,
    treeNode: TreeNode,
    parentConstraints: Dimensions
) {
    // A null pixelFrame makes every when below fall through to its else branch, so the parent
    // constraint passes through unchanged.
    val pixelFrame = pxFramer.getPixelFrame(context)

    // ---- Frame clamping on each axis ----

    val clampedHeight: Dimension = when (parentConstraints.height) {
        is Dimension.Inf -> {
            // Under an unbounded parent, a minHeight becomes the height. Either kind of maxHeight
            // keeps the height unbounded and shadows a fixed height, so a fixed height applies
            // only when neither minHeight nor maxHeight is set.
            when {
                pixelFrame?.minHeight != null -> Dimension.Value(pixelFrame.minHeight)
                pixelFrame?.maxHeight is MaxHeight.Finite -> Dimension.Inf
                pixelFrame?.maxHeight is MaxHeight.Infinite -> Dimension.Inf
                pixelFrame?.height != null -> Dimension.Value(pixelFrame.height)
                else -> Dimension.Inf
            }
        }
        is Dimension.Value -> {
            val h = (parentConstraints.height as Dimension.Value).value
            // Branch order gives the min and max limits priority over a fixed height. For example,
            // parent 300 with min 100 and max 200 gives max(min(300, 200), 100) = 200, and parent
            // 300 with only min 400 gives 400.
            when {
                pixelFrame?.minHeight != null && pixelFrame.maxHeight is MaxHeight.Finite ->
                    Dimension.Value(max(min(h, pixelFrame.maxHeight.value), pixelFrame.minHeight.toFloat()))
                pixelFrame?.minHeight != null ->
                    Dimension.Value(max(h, pixelFrame.minHeight.toFloat()))
                pixelFrame?.maxHeight is MaxHeight.Finite ->
                    Dimension.Value(min(pixelFrame.maxHeight.value, h))
                pixelFrame?.maxHeight is MaxHeight.Infinite ->
                    Dimension.Value(h)
                pixelFrame?.height != null ->
                    Dimension.Value(pixelFrame.height.toFloat())
                else ->
                    Dimension.Value(h)
            }
        }
    }

    // Width follows exactly the same rules as height, using minWidth, maxWidth and width from the
    // pixel frame.
    val clampedWidth: Dimension = when (parentConstraints.width) {
        is Dimension.Inf -> {
            when {
                pixelFrame?.minWidth != null -> Dimension.Value(pixelFrame.minWidth)
                pixelFrame?.maxWidth is MaxWidth.Finite -> Dimension.Inf
                pixelFrame?.maxWidth is MaxWidth.Infinite -> Dimension.Inf
                pixelFrame?.width != null -> Dimension.Value(pixelFrame.width)
                else -> Dimension.Inf
            }
        }
        is Dimension.Value -> {
            val w = (parentConstraints.width as Dimension.Value).value
            when {
                pixelFrame?.minWidth != null && pixelFrame.maxWidth is MaxWidth.Finite ->
                    Dimension.Value(max(min(w, pixelFrame.maxWidth.value), pixelFrame.minWidth.toFloat()))
                pixelFrame?.minWidth != null ->
                    Dimension.Value(max(w, pixelFrame.minWidth.toFloat()))
                pixelFrame?.maxWidth is MaxWidth.Finite ->
                    Dimension.Value(min(pixelFrame.maxWidth.value, w))
                pixelFrame?.maxWidth is MaxWidth.Infinite ->
                    Dimension.Value(w)
                pixelFrame?.width != null ->
                    Dimension.Value(pixelFrame.width.toFloat())
                else ->
                    Dimension.Value(w)
            }
        }
    }

    // ---- Size and position ----

    if (aspectRatio != null) {
        // Unbounded axes use a large stand-in value
        val effectiveWidth: Float = when (clampedWidth) {
            is Dimension.Inf -> 10_000f
            is Dimension.Value -> clampedWidth.value
        }
        val effectiveHeight: Float = when (clampedHeight) {
            is Dimension.Inf -> 10_000f
            is Dimension.Value -> clampedHeight.value
        }

        // Only when both axes are unbounded is the root node's size consulted. If just one axis is
        // unbounded, the bounded axis alone decides the fit.
        val bothUnbounded = clampedWidth is Dimension.Inf && clampedHeight is Dimension.Inf

        var fitWidth = effectiveWidth
        var fitHeight = effectiveHeight
        // With both axes unbounded, the binding axis takes the root node's size so the fit below
        // sizes the video inside the root node.
        if (bothUnbounded) {
            // Bound one axis depending on how the root node's size relates to the aspect ratio
            val rootW = treeNode.rootNodeWidth()
            val rootH = treeNode.rootNodeHeight()
            // Picks the axis that binds inside the root node and leaves the other at 10,000. For
            // example, root 400x800 with aspectRatio 2 gives 400 / 2 = 200, which is at most 800,
            // so only fitWidth becomes 400.
            if (rootW / aspectRatio <= rootH) {
                fitWidth = rootW
            } else {
                fitHeight = rootH
            }
        }

        // Aspect-ratio requests fit-inside semantics: take the binding axis
        // first, then derive the other dimension using the aspect ratio.
        val hPad = (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f) +
                    (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f)
        // Padding values are in dp and are converted to pixels. A missing side counts as zero.
        val vPad = (padding?.top?.let { Dp(it).toPx(context) } ?: 0f) +
                    (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f)

        val arContainerW: Float
        val arContainerH: Float
        // aspectRatio is width over height. With fitWidth 400, fitHeight 10,000 and ratio 2, the
        // height 400 / 2 = 200 fits, so the container is 400x200. With fitWidth 400, fitHeight 100
        // and ratio 2, the height binds and gives 200x100.
        if (fitWidth / aspectRatio <= fitHeight) {
            // Width is the binding axis
            arContainerW = fitWidth
            arContainerH = fitWidth / aspectRatio
        } else {
            // Height is the binding axis
            arContainerW = fitHeight * aspectRatio
            arContainerH = fitHeight
        }

        // Explicit frame dimensions override the fitted size
        val explicitHeight: Float? = when {
            // A fixed height wins outright, and a minHeight can only enlarge the fitted height. An
            // Infinite maxHeight with a bounded clamped height takes the whole clamped height. A
            // null result keeps the fitted height.
            pixelFrame?.height != null -> pixelFrame.height
            pixelFrame?.minHeight != null -> max(pixelFrame.minHeight.toFloat(), arContainerH)
            pixelFrame?.maxHeight is MaxHeight.Infinite && clampedHeight is Dimension.Value -> (clampedHeight as Dimension.Value).value
            else -> null
        }
        val explicitWidth: Float? = when {
            // Mirrors the height rules above, using width, minWidth and maxWidth.
            pixelFrame?.width != null -> pixelFrame.width
            pixelFrame?.minWidth != null -> max(pixelFrame.minWidth.toFloat(), arContainerW)
            pixelFrame?.maxWidth is MaxWidth.Infinite && clampedWidth is Dimension.Value -> (clampedWidth as Dimension.Value).value
            else -> null
        }

        // The content sizes always come from the fitted size minus padding, even when the outer
        // width or height is overridden.
        sizeAndCoordinates = sizeAndCoordinates.copy(
            width = explicitWidth ?: arContainerW,
            height = explicitHeight ?: arContainerH,
            contentWidth = arContainerW - hPad,
            contentHeight = arContainerH - vPad
        )
    } else {
        // Without an aspect ratio, the video takes the clamped size directly, and an unbounded
        // axis collapses to 0.
        val parentWidth = when (clampedWidth) {
            is Dimension.Inf -> 0f
            is Dimension.Value -> clampedWidth.value
        }
        val parentHeight = when (clampedHeight) {
            is Dimension.Inf -> 0f
            is Dimension.Value -> clampedHeight.value
        }
        sizeAndCoordinates = sizeAndCoordinates.copy(
            width = parentWidth,
            height = parentHeight,
            contentWidth = parentWidth - (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f) - (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f),
            contentHeight = parentHeight - (padding?.top?.let { Dp(it).toPx(context) } ?: 0f) - (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f)
        )
    }

    // Background and overlay are sized to the computed video size.
    background?.node?.let {
        // The container size passed here is the final outer size, including any explicit
        // overrides. This call must therefore stay after sizeAndCoordinates is assigned.
        it.computeSingleNodeSize(
            context,
            treeNode,
            containerWidth = sizeAndCoordinates.width,
            containerHeight = sizeAndCoordinates.height
        )
    }
    // The overlay gets the same container size as the background. It is computed independently, so
    // the order of the two calls does not affect either result.
    overlay?.node?.let {
        it.computeSingleNodeSize(
            context,
            treeNode,
            containerWidth = sizeAndCoordinates.width,
            containerHeight = sizeAndCoordinates.height
        )
    }
}
