/*
 * Places an HStack's children left to right, works out the stack's own absolute position, and then
 * positions each child inside it. Children's x and y are changed with +=, so each shift adds to
 * whatever value the child already holds. The alignment chooses between top, center, bottom and
 * first-text-baseline placement. Background and overlay are placed using the stack's size and the
 * stack's final origin before its own x and y change. Children are positioned last, using the
 * stack's x and y after the padding adjustment as their origin.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.VerticalAlignment
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.clearPositioning
import app.judo.sdk.ui.layout.composition.computePosition
import app.judo.sdk.ui.layout.composition.computeSingleNodeCoordinates
import app.judo.sdk.ui.layout.composition.computeSingleNodeRelativePosition
import app.judo.sdk.ui.layout.composition.firstText
import app.judo.sdk.ui.layout.composition.height
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.width
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y
import app.judo.sdk.ui.layout.composition.TreeNode

fun HStack.computePosition(
    context: Context,
    treeNode: TreeNode,
    point: FloatPoint
) {
    // Offsets are in dp and count as zero when the offset or either of its parts is null.
    val xOffset = offset?.x?.let { Dp(it).toPx(context) } ?: 0f
    val yOffset = offset?.y?.let { Dp(it).toPx(context) } ?: 0f

    // Tallest child's height, used as the bottom line for bottom and center alignment; it is zero
    // when there are no children.
    val maxHeight = treeNode.children.maxOfOrNull { it.height } ?: 0f
    val spacingPx = Dp(spacing).toPx(context)

    if (alignment == VerticalAlignment.FIRST_TEXT_BASELINE) {
        val textNodes = treeNode.children.filter { it.firstText != null }
        // Each text child is laid out once at origin (0,0), so its first text's y is measured from
        // the child's own top; this placement is cleared again below.
        textNodes.forEach { node ->
            (node.value as Layer).computePosition(context, node, FloatPoint(0f, 0f))
        }

        // Distance from each text child's first baseline to its bottom edge, paired with the child's id
        val firstBaselines = textNodes.map { node ->
            val firstText = node.firstText!!
            val textY = firstText.y
            // How far the baseline sits below the child's top: the text's own y plus its
            // top-to-first-baseline distance.
            val firstBaselineToTopDistance = textY + (firstText.value as Text).firstBaselineToTopDistance
            val distance = node.height - firstBaselineToTopDistance
            node.value.id to distance
        }
        // The reference is the child whose baseline sits highest above its bottom edge. On a tie,
        // maxByOrNull keeps the first one, and with no text children the result is null.
        val firstBaseline = firstBaselines.maxByOrNull { it.second }?.first

        val tallestHstackFirstRow = treeNode.children.find { it.value.id == firstBaseline }

        // Clears the temporary (0,0) placement so the real pass starts from reset positions.
        textNodes.forEach { it.clearPositioning() }

        var currentX = 0f
        treeNode.children.forEachIndexed { index, node ->
            node.x += currentX

            // With no reference child, the row falls back to bottom alignment against the tallest
            // child.
            if (tallestHstackFirstRow == null) {
                node.y += maxHeight - node.height
            } else {
                if (node != tallestHstackFirstRow) {
                    if (textNodes.contains(node)) {
                        val currentYFromTop = firstBaselines.find { data -> data.first == node.value.id }!!.second
                        val maxYFromTop = firstBaselines.find { data -> data.first == tallestHstackFirstRow.value.id }!!.second

                        // Example: content height 100, reference distance 30, and a child 40 tall
                        // with distance 10 gives y += 100 - 40 - 30 + 10 = 40. Its baseline then
                        // lands at 40 + 30 = 70, the same height as the reference's 100 - 30.
                        val idk = sizeAndCoordinates.contentHeight - node.height - maxYFromTop + currentYFromTop
                        node.y += idk
                    } else {
                        val maxYFromTop = firstBaselines.find { data -> data.first == tallestHstackFirstRow.value.id }!!.second
                        // A non-text child's bottom edge goes on the reference baseline; with the
                        // numbers above, a 20-tall child gets y += 50 and ends at 70.
                        val idk = sizeAndCoordinates.contentHeight - node.height - maxYFromTop
                        node.y += idk
                    }
                } else {
                    // The reference child is bottom-aligned to the stack's content height.
                    node.y += sizeAndCoordinates.contentHeight - node.height
                }
            }

            currentX += node.width
            // Spacing is added only between children, never after the last one.
            if (index != treeNode.children.lastIndex) {
                currentX += spacingPx
            }
        }
    } else {
        var currentX = 0f
        treeNode.children.forEachIndexed { index, node ->
            node.x += currentX
            when (alignment) {
                VerticalAlignment.TOP -> node.y += 0f
                // Centers each child within the tallest child's height; for example, heights 10
                // and 30 give the shorter one y += 10.
                VerticalAlignment.CENTER -> node.y += (maxHeight - node.height) / 2f
                else -> node.y += maxHeight - node.height
            }

            currentX += node.width
            if (index != treeNode.children.lastIndex) {
                currentX += spacingPx
            }
        }
    }

    background?.node?.computeSingleNodeRelativePosition(
        containerWidth = sizeAndCoordinates.width,
        containerHeight = sizeAndCoordinates.height,
        alignment = background!!.alignment,
    )
    overlay?.node?.computeSingleNodeRelativePosition(
        containerWidth = sizeAndCoordinates.width,
        containerHeight = sizeAndCoordinates.height,
        alignment = overlay!!.alignment
    )
    // The parent point is the same sum that becomes the stack's own x and y below.
    background?.node?.computeSingleNodeCoordinates(
        context = context,
        parentPoint = FloatPoint(x + point.x + xOffset, y + point.y + yOffset)
    )
    overlay?.node?.computeSingleNodeCoordinates(
        context = context,
        parentPoint = FloatPoint(x + point.x + xOffset, y + point.y + yOffset)
    )

    setFrameAlignment()
    x = x + point.x + xOffset
    y = y + point.y + yOffset

    adjustPositionForPadding(context, padding)

    // Runs after the stack's x and y are final, so every child is offset from the stack's padded
    // origin.
    treeNode.children.forEach {
        (it.value as Layer).computePosition(
            context = context,
            treeNode = it,
            point = FloatPoint(x, y)
        )
    }
}
