/*
 * Positions the children, background and overlay of a scroll container, then sets the container's
 * own coordinates. Each child is first shifted across the scroll axis by the container's free
 * space, according to the frame alignment. It is then moved by the padding in pixels, by a rule
 * that depends on axis and alignment. Background and overlay are placed within the container's
 * width and height, then given coordinates from the container's origin plus the incoming point and
 * offset. The container takes that same origin, and finally each child is positioned recursively
 * with a zero point.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.Alignment
import app.judo.sdk.api.models.Axis
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computePosition
import app.judo.sdk.ui.layout.composition.computeSingleNodeCoordinates
import app.judo.sdk.ui.layout.composition.computeSingleNodeRelativePosition
import app.judo.sdk.ui.layout.composition.getX
import app.judo.sdk.ui.layout.composition.getY
import app.judo.sdk.ui.layout.composition.setX
import app.judo.sdk.ui.layout.composition.setY

/**
 * point is the parent's origin in pixels. It and the offset are added to the container, its
 * background and its overlay, but they are not passed on to the children.
 */
fun ScrollContainer.computePosition(context: Context, treeNode: TreeNode, point: FloatPoint) {
    // A missing offset or a missing axis value counts as zero. Otherwise the value is converted
    // with toFloat, treated as dp and turned into pixels by toPx with the context.
    val offsetXPx = offset?.x?.let { Dp(it.toFloat()).toPx(context) } ?: 0f
    val offsetYPx = offset?.y?.let { Dp(it.toFloat()).toPx(context) } ?: 0f

    // Free space is width minus contentWidth for a vertical scroller, or height minus
    // contentHeight for a horizontal one. For example, a vertical container 300 px wide with 200
    // px of content has 100 px free, so CENTER adds 50 and TRAILING adds 100 to x. If the content
    // is larger than the container, the difference is negative and the child moves left or up
    // instead.
    for (node in treeNode.children) {
        // Shift the content along the cross axis by the free space of the container
        when (frame?.alignment) {
            Alignment.CENTER -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + (sizeAndCoordinates.width - sizeAndCoordinates.contentWidth) / 2f)
                } else {
                    node.setY(node.getY() + (sizeAndCoordinates.height - sizeAndCoordinates.contentHeight) / 2f)
                }
            }
            // TOP only centers horizontally in a vertical scroller; in a horizontal one it adds
            // nothing to y.
            Alignment.TOP -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + (sizeAndCoordinates.width - sizeAndCoordinates.contentWidth) / 2f)
                }
            }
            // BOTTOM pushes a horizontal scroller's content down by the whole free height, while a
            // vertical one is only centered horizontally.
            Alignment.BOTTOM -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + (sizeAndCoordinates.width - sizeAndCoordinates.contentWidth) / 2f)
                } else {
                    node.setY(node.getY() + sizeAndCoordinates.height - sizeAndCoordinates.contentHeight)
                }
            }
            // LEADING moves only a horizontal scroller, centering it vertically; a vertical one
            // keeps its x.
            Alignment.LEADING -> {
                if (axis != Axis.VERTICAL) {
                    node.setY(node.getY() + (sizeAndCoordinates.height - sizeAndCoordinates.contentHeight) / 2f)
                }
            }
            // TRAILING pushes vertical content right by the whole free width, while horizontal
            // content is centered vertically.
            Alignment.TRAILING -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + sizeAndCoordinates.width - sizeAndCoordinates.contentWidth)
                } else {
                    node.setY(node.getY() + (sizeAndCoordinates.height - sizeAndCoordinates.contentHeight) / 2f)
                }
            }
            // Corner alignments shift just one axis. A trailing corner in a vertical scroller gets
            // the full free width, and a bottom corner in a horizontal one gets the full free
            // height. TOP_LEADING and a null alignment fall to the else branch and shift nothing.
            Alignment.TOP_TRAILING -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + (sizeAndCoordinates.width - sizeAndCoordinates.contentWidth))
                }
            }
            Alignment.BOTTOM_LEADING -> {
                if (axis != Axis.VERTICAL) {
                    node.setY(node.getY() + sizeAndCoordinates.height - sizeAndCoordinates.contentHeight)
                }
            }
            Alignment.BOTTOM_TRAILING -> {
                if (axis == Axis.VERTICAL) {
                    node.setX(node.getX() + sizeAndCoordinates.width - sizeAndCoordinates.contentWidth)
                } else {
                    node.setY(node.getY() + sizeAndCoordinates.height - sizeAndCoordinates.contentHeight)
                }
            }
            else -> {
            }
        }

        // Half the difference between leading and trailing padding, in pixels, used where content
        // is centered on the cross axis. For example, leading 20 dp and trailing 10 dp at a
        // density of 2 give (40 - 20) / 2 = 10 px. devVertical does the same with top and bottom.
        val devHorizontal = ((padding?.leading?.let { Dp(it).toPx(context) } ?: 0f) - (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f)) / 2.0f
        val devVertical = ((padding?.top?.let { Dp(it).toPx(context) } ?: 0f) - (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f)) / 2.0f

        // In a vertical scroller every branch below adds the top padding to y. For x, leading-side
        // and null alignments add the leading padding, trailing-side ones subtract the trailing
        // padding, and CENTER, TOP and BOTTOM add devHorizontal.
        if (axis == Axis.VERTICAL) {
            when (frame?.alignment) {
                null -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.CENTER -> {
                    node.setX(node.getX() + devHorizontal)
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TOP -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + devHorizontal)
                }
                Alignment.BOTTOM -> {
                    node.setX(node.getX() + devHorizontal)
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.LEADING -> {
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TRAILING -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() - (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TOP_LEADING -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TOP_TRAILING -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() - (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.BOTTOM_LEADING -> {
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.BOTTOM_TRAILING -> {
                    node.setX(node.getX() - (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                }
            }
        } else {
            // In a horizontal scroller every branch below adds the leading padding to x. For y,
            // top-side and null alignments add the top padding, bottom-side ones subtract the
            // bottom padding, and CENTER, LEADING and TRAILING add devVertical.
            when (frame?.alignment) {
                null -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.CENTER -> {
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setY(node.getY() + devVertical)
                }
                Alignment.TOP -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.BOTTOM -> {
                    node.setY(node.getY() - (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.LEADING -> {
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setY(node.getY() + devVertical)
                }
                Alignment.TRAILING -> {
                    node.setY(node.getY() + devVertical)
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TOP_LEADING -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.TOP_TRAILING -> {
                    node.setY(node.getY() + (padding?.top?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.BOTTOM_LEADING -> {
                    node.setY(node.getY() - (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
                Alignment.BOTTOM_TRAILING -> {
                    node.setY(node.getY() - (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f))
                    node.setX(node.getX() + (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f))
                }
            }
        }
    }

    // Background and overlay are placed against the container's full width and height using their
    // own alignment, not the frame alignment. Nothing here shifts them by padding.
    background?.node?.let {
        computeSingleNodeRelativePosition(
            it,
            this.sizeAndCoordinates.width,
            this.sizeAndCoordinates.height,
            background.alignment
        )
    }
    overlay?.node?.let {
        computeSingleNodeRelativePosition(
            it,
            this.sizeAndCoordinates.width,
            this.sizeAndCoordinates.height,
            overlay.alignment
        )
    }

    // These calls run before the container's own x and y are updated, so the origin is built from
    // its previous values plus point and offset. Moving them after the setX and setY calls would
    // count point and offset twice.
    background?.node?.apply {
        computeSingleNodeCoordinates(this, context, FloatPoint((this@computePosition as Layer).getX() + point.x + offsetXPx, (this@computePosition as Layer).getY() + point.y + offsetYPx))
    }
    overlay?.node?.apply {
        computeSingleNodeCoordinates(this, context, FloatPoint((this@computePosition as Layer).getX() + point.x + offsetXPx, (this@computePosition as Layer).getY() + point.y + offsetYPx))
    }

    (this as Layer).setX((this as Layer).getX() + point.x + offsetXPx)
    (this as Layer).setY((this as Layer).getY() + point.y + offsetYPx)

    // Children get a zero point, so nothing here adds the container's origin or offset to them.
    // Their x and y keep only the alignment and padding shifts from the loop above. Each child's
    // value is cast to Layer, as the container itself is.
    treeNode.children.forEach {
        (it.value as Layer).computePosition(context, it, FloatPoint(0f, 0f))
    }
}
