/*
 * Positions an image and its background and overlay in absolute coordinates. Offsets are converted
 * from dp to pixels. Background and overlay are aligned inside the image's size and anchored at
 * the image's final origin, before the image's own x and y are updated. Padding is applied last.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.Image
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.computeSingleNodeCoordinates
import app.judo.sdk.ui.layout.composition.computeSingleNodeRelativePosition
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y

fun Image.computePosition(
    context: Context,
    point: FloatPoint
) {
    // A null offset, or a null part of one, counts as zero.
    val xOffset = offset?.x?.let { Dp(it).toPx(context) } ?: 0f
    val yOffset = offset?.y?.let { Dp(it).toPx(context) } ?: 0f

    background?.node?.computeSingleNodeRelativePosition(
        containerWidth = sizeAndCoordinates.width,
        containerHeight = sizeAndCoordinates.height,
        alignment = background!!.alignment
    )

    overlay?.node?.computeSingleNodeRelativePosition(
        containerWidth = sizeAndCoordinates.width,
        containerHeight = sizeAndCoordinates.height,
        alignment = overlay!!.alignment
    )

    // Uses the same point the image itself ends at, computed before x and y are reassigned.
    background?.node?.computeSingleNodeCoordinates(
        context = context,
        parentPoint = FloatPoint(
            x = x + point.x + xOffset,
            y = y + point.y + yOffset
        )
    )

    overlay?.node?.computeSingleNodeCoordinates(
        context = context,
        parentPoint = FloatPoint(
            x = x + point.x + xOffset,
            y = y + point.y + yOffset
        )
    )

    setFrameAlignment()
    // Adds the parent point and offset to the existing x, turning it into an absolute coordinate.
    x = x + point.x + xOffset
    y = y + point.y + yOffset

    // Runs after the move, so padding shifts the final absolute position.
    adjustPositionForPadding(context, padding)
}
