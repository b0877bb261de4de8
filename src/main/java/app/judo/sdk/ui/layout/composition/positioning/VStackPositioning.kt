/*
 * Stacks a VStack's children top to bottom, then positions the stack itself and recurses into each
 * child. The first pass adds the running height plus spacing to each child's y and aligns its x
 * against the widest child. Background and overlay are placed next, then the stack's own frame,
 * offset and padding. The final step hands the stack's finished x and y to every child, so that
 * the children's relative positions become absolute.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.HorizontalAlignment
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.VStack
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computePosition
import app.judo.sdk.ui.layout.composition.computeSingleNodeCoordinates
import app.judo.sdk.ui.layout.composition.computeSingleNodeRelativePosition
import app.judo.sdk.ui.layout.composition.height
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.width
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y

internal fun VStack.computePosition(
    context: Context,
    treeNode: TreeNode,
    point: FloatPoint
) {
    val xOffset: Float = offset?.let { Dp(it.x).toPx(context) } ?: 0f
    val yOffset: Float =  offset?.let { Dp(it.y).toPx(context) } ?: 0f

    // An empty stack yields 0 here, and the loop below does nothing.
    val maxItemWidth: Float = treeNode.children.maxOfOrNull { it.width } ?: 0f
    // Spacing is given in dp and is converted once, then reused between each pair of children.
    val spacing: Float =  Dp(this.spacing).toPx(context)

    var currentTotalHeight: Float = 0f

    // Each child's existing y is kept and the height of everything above it is added. For example,
    // heights 40 and 60 with 8 px spacing put the children at y offsets 0 and 48, for a running
    // total of 108.
    treeNode.children.forEachIndexed { index, node ->
        node.y = node.y + currentTotalHeight
        // Alignment is measured against the widest child, not the stack's own width. Any alignment
        // value other than the three listed leaves x unchanged.
        when (alignment) {
            HorizontalAlignment.LEADING -> {
                node.x = node.x + 0f
            }
            HorizontalAlignment.TRAILING -> {
                node.x = (maxItemWidth - node.width) + node.x
            }
            HorizontalAlignment.CENTER -> {
                // For example, a widest child of 200 and a child width of 120 move the child right
                // by 40.
                node.x = ((maxItemWidth - node.width) / 2) + node.x
            }
            else -> Unit
        }
        currentTotalHeight += node.height
        // No spacing is added after the last child, so the total covers only the gaps between
        // children.
        if (index != treeNode.children.lastIndex) {
            currentTotalHeight += spacing
        }
    }

    background?.let { backgroundObj ->
        backgroundObj.node?.let { treeNode ->
            computeSingleNodeRelativePosition(
                childNode = treeNode,
                parentWidth = sizeAndCoordinates.width,
                parentHeight = sizeAndCoordinates.height,
                alignment = backgroundObj.alignment
            )
        }
    }
    overlay?.let { overlayObj ->
        overlayObj.node?.let { treeNode ->
            computeSingleNodeRelativePosition(
                childNode = treeNode,
                parentWidth = sizeAndCoordinates.width,
                parentHeight = sizeAndCoordinates.height,
                alignment = overlayObj.alignment
            )
        }
    }

    val basicLayer: Layer = this as Layer

    // Both origins use the stack's x and y from before the shift below.
    background?.node?.let { backgroundNode ->
        computeSingleNodeCoordinates(
            backgroundNode,
            context,
            point = FloatPoint(
                x = basicLayer.x + point.x + xOffset,
                y = basicLayer.y + point.y + yOffset
            )
        )
    }
    overlay?.node?.let { overlayNode ->
        computeSingleNodeCoordinates(
            overlayNode,
            context,
            point = FloatPoint(
                x = basicLayer.x + point.x + xOffset,
                y = basicLayer.y + point.y + yOffset
            )
        )
    }

    basicLayer.setFrameAlignment()
    basicLayer.x = basicLayer.x + point.x + xOffset
    basicLayer.y = basicLayer.y + point.y + yOffset

    basicLayer.adjustPositionForPadding(context, padding)

    // This must run after the padding adjustment, because each child takes the stack's final x and
    // y as its starting point.
    treeNode.children.forEach { node ->
        (node.value as Layer).computePosition(
            context,
            node,
            FloatPoint(
                x = basicLayer.x,
                y = basicLayer.y
            )
        )
    }
}
