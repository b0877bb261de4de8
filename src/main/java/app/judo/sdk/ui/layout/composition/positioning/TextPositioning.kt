/*
 * Positions a Text layer together with its optional background and overlay, relative to the point
 * passed in by the parent. The offset is converted from dp to pixels first. Background and overlay
 * nodes are aligned within this layer's size and then placed absolutely from the layer's unshifted
 * position. Last, the text's own x and y take the point and offset, followed by the padding
 * adjustment.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Text
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.computeSingleNodeCoordinates
import app.judo.sdk.ui.layout.composition.computeSingleNodeRelativePosition
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y

internal fun Text.computePosition(context: Context, point: FloatPoint): Unit {
    // With no offset both axes fall back to 0. When an offset is present, each of its dp
    // components is converted separately.
    val xOffset: Float = offset?.let { Dp(it.x).toPx(context) } ?: 0f
    val yOffset: Float =  offset?.let { Dp(it.y).toPx(context) } ?: 0f
    val basicLayer: Layer = this as Layer

    // Background and overlay nodes are skipped when absent. When present, they are aligned against
    // this layer's sizeAndCoordinates width and height using their own alignment.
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

    // The origin given here is computed before x and y are reassigned below, so the point and
    // offset are counted once. With y 0, point.y 300 and yOffset 16, the overlay origin y is 316.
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

    // Frame alignment runs before the point and offset are added, so the shift applies on top of
    // whatever alignment sets.
    basicLayer.setFrameAlignment()
    basicLayer.x = basicLayer.x + point.x + xOffset
    basicLayer.y = basicLayer.y + point.y + yOffset

    basicLayer.adjustPositionForPadding(context, padding)
}
