/*
 * Computes the laid-out size of a WebView node from its parent's constraints and its own pixel
 * frame, and stores the result in sizeAndCoordinates. Height and width are resolved separately. An
 * unbounded parent axis takes a minimum or fixed size from the frame, or stays unbounded. A
 * bounded parent axis is clamped by the frame's minimum and maximum. With an aspect ratio, the
 * resolved bounds are shrunk to the largest box of that ratio; without one, unbounded axes become
 * zero, and background and overlay are then sized to the final box.
 */
package app.judo.sdk.ui.layout.composition.sizing

import android.content.Context
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.WebView
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.Dimension
import app.judo.sdk.ui.layout.composition.Dimensions
import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeSingleNodeSize
import app.judo.sdk.ui.layout.composition.rootNodeHeight
import app.judo.sdk.ui.layout.composition.rootNodeWidth
import kotlin.math.max
import kotlin.math.min

/**
 * Replaces sizeAndCoordinates through copy, so only width, height and content sizes change here.
 */
fun WebView.computeSize(context: Context, treeNode: TreeNode, parentConstraints: Dimensions) {
    // The frame may be null; every check below uses safe calls, so a null frame falls to each else
    // branch, where Inf stays Inf and a Value passes the parent's value through.
    val computedFrame = pxFramer.getPixelFrame(context)

    val heightConstraint: Dimension = when (parentConstraints.height) {
        is Dimension.Inf -> {
            // Branch order sets priority: a minimum wins over everything, and any maximum keeps
            // the axis unbounded before a fixed height is consulted. With parent Inf and minHeight
            // 50, the result is Value(50).
            when {
                computedFrame?.minHeight != null -> Dimension.Value(computedFrame.minHeight.toFloat())
                computedFrame?.maxHeight is MaxHeight.Finite -> Dimension.Inf
                computedFrame?.maxHeight is MaxHeight.Infinite -> Dimension.Inf
                computedFrame?.height != null -> Dimension.Value(computedFrame.height.toFloat())
                else -> Dimension.Inf
            }
        }

        is Dimension.Value -> {
            when {
                // The minimum wins over the maximum: with parent 300, maxHeight 200 and minHeight
                // 250, min(300, 200) = 200, then max(200, 250) = 250.
                computedFrame?.minHeight != null && computedFrame.maxHeight is MaxHeight.Finite -> {
                    Dimension.Value(
                        max(
                            min(
                                (parentConstraints.height as Dimension.Value).value,
                                (computedFrame.maxHeight as MaxHeight.Finite).value.toFloat()
                            ), computedFrame.minHeight.toFloat()
                        )
                    )
                }

                // With only a minimum, the result may exceed the parent: with parent 100 and
                // minHeight 150, the result is 150.
                computedFrame?.minHeight != null -> {
                    Dimension.Value(
                        max(
                            (parentConstraints.height as Dimension.Value).value,
                            computedFrame.minHeight.toFloat()
                        )
                    )
                }

                // With parent 300 and maxHeight 200, the result is 200.
                computedFrame?.maxHeight is MaxHeight.Finite -> {
                    Dimension.Value(
                        min(
                            (computedFrame.maxHeight as MaxHeight.Finite).value.toFloat(),
                            (parentConstraints.height as Dimension.Value).value
                        )
                    )
                }

                // An infinite maximum fills the parent and takes precedence over any fixed height.
                computedFrame?.maxHeight is MaxHeight.Infinite -> {
                    Dimension.Value((parentConstraints.height as Dimension.Value).value)
                }

                // A fixed height is used as given, even when it is larger than the parent.
                computedFrame?.height != null -> Dimension.Value(computedFrame.height.toFloat())
                else -> Dimension.Value((parentConstraints.height as Dimension.Value).value)
            }
        }
    }

    val widthConstraint: Dimension = when (parentConstraints.width) {
        is Dimension.Inf -> {
            // Width follows the same branch order and clamping as height.
            when {
                computedFrame?.minWidth != null -> Dimension.Value(computedFrame.minWidth.toFloat())
                computedFrame?.maxWidth is MaxWidth.Finite -> Dimension.Inf
                computedFrame?.maxWidth is MaxWidth.Infinite -> Dimension.Inf
                computedFrame?.width != null -> Dimension.Value(computedFrame.width!!.toFloat())
                else -> Dimension.Inf
            }
        }

        is Dimension.Value -> {
            when {
                computedFrame?.minWidth != null && computedFrame.maxWidth is MaxWidth.Finite -> {
                    Dimension.Value(
                        max(
                            min(
                                (parentConstraints.width as Dimension.Value).value,
                                (computedFrame.maxWidth as MaxWidth.Finite).value.toFloat()
                            ), computedFrame.minWidth.toFloat()
                        )
                    )
                }

                computedFrame?.minWidth != null -> {
                    Dimension.Value(
                        max(
                            (parentConstraints.width as Dimension.Value).value,
                            computedFrame.minWidth.toFloat()
                        )
                    )
                }

                computedFrame?.maxWidth is MaxWidth.Finite -> {
                    Dimension.Value(
                        min(
                            (computedFrame.maxWidth as MaxWidth.Finite).value.toFloat(),
                            (parentConstraints.width as Dimension.Value).value
                        )
                    )
                }

                computedFrame?.maxWidth is MaxWidth.Infinite -> {
                    Dimension.Value((parentConstraints.width as Dimension.Value).value)
                }

                computedFrame?.width != null -> Dimension.Value(computedFrame.width!!.toFloat())
                else -> Dimension.Value((parentConstraints.width as Dimension.Value).value)
            }
        }
    }

    // The ratio is width divided by height, since a height is derived as width / ratio.
    aspectRatio?.also { ratio ->
        // Unbounded dimensions start from a large placeholder before being fitted to the ratio
        var width = if (widthConstraint is Dimension.Inf) {
            10000f
        }
        else {
            (widthConstraint as Dimension.Value).value
        }
        var height = if (heightConstraint is Dimension.Inf) {
            10000f
        }
        else {
            (heightConstraint as Dimension.Value).value
        }

        // When both axes are unbounded, one placeholder is replaced by the root node's size on the
        // side that limits the ratio. With ratio 2, root 400 by 800: 400 / 2 = 200 <= 800, so
        // width becomes 400. The later fit then gives 400 by 200.
        if (widthConstraint is Dimension.Inf && heightConstraint is Dimension.Inf) {
            when (rootNodeWidth(treeNode) / ratio <= rootNodeHeight(treeNode)) {
                true -> {
                    width = rootNodeWidth(treeNode)
                }

                false -> {
                    height = rootNodeHeight(treeNode)
                }
            }
        }

        val horPadding = (padding?.let { Dp(it.leading).toPx(context) } ?: 0f) +
            (padding?.let { Dp(it.trailing).toPx(context) } ?: 0f)

        val verPadding = (padding?.let { Dp(it.top).toPx(context) } ?: 0f) +
            (padding?.let { Dp(it.bottom).toPx(context) } ?: 0f)

        // Picks the largest box of the ratio inside width by height. With 300 by 100 and ratio 2:
        // 150 <= 100 is false, so the result is 200 by 100. If only height is unbounded, the
        // bounded side decides: with 300 by 10000 and ratio 1.5, the result is 300 by 200.
        val (optimalWidth, optimalHeight) = when (width / ratio <= height) {
            true -> width to (width / ratio)
            false -> (ratio * height) to height
        }

        // The content size is the size minus the padding and is not clamped at zero.
        sizeAndCoordinates = sizeAndCoordinates.copy(
            width = optimalWidth,
            height = optimalHeight,
            contentWidth = optimalWidth - horPadding,
            contentHeight = optimalHeight - verPadding
        )
    }
    ?: run {
        // Without a ratio, an unbounded axis collapses to zero.
        val width = when (widthConstraint) {
            is Dimension.Inf -> 0f
            is Dimension.Value -> widthConstraint.value
        }

        val height = when (heightConstraint) {
            is Dimension.Inf -> 0f
            is Dimension.Value -> heightConstraint.value
        }

        // Each padding side is converted from dp to px separately; when padding is null both terms
        // are 0.
        val horPadding = (padding?.let { Dp(it.leading).toPx(context) } ?: 0f) +
            (padding?.let { Dp(it.trailing).toPx(context) } ?: 0f)

        val verPadding = (padding?.let { Dp(it.top).toPx(context) } ?: 0f) +
            (padding?.let { Dp(it.bottom).toPx(context) } ?: 0f)

        sizeAndCoordinates = sizeAndCoordinates.copy(
            width = width,
            height = height,
            contentWidth = width - horPadding,
            contentHeight = height - verPadding
        )
    }


    // The background is sized after this node so it receives the final width and height as its
    // constraints.
    background?.node?.also { computeSingleNodeSize(
        node = it, context = context, treeNode = treeNode,
        widthConstraint = sizeAndCoordinates.width,
        heightConstraint = sizeAndCoordinates.height
    ) }

    // The overlay is constrained to the same final width and height as the background.
    overlay?.node?.also { computeSingleNodeSize(
        node = it, context = context, treeNode = treeNode,
        widthConstraint = sizeAndCoordinates.width,
        heightConstraint = sizeAndCoordinates.height
    ) }
}
