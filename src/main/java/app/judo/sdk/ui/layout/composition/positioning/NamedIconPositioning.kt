package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.Icon
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y

/**
 * Positions an icon by adding the parent point and its dp offset to its own x and y, then applying
 * padding.
 */
fun Icon.computePosition(
    context: Context,
    point: FloatPoint
) {
    // A null offset, or a null part of one, counts as zero.
    val xOffset = offset?.x?.let { Dp(it).toPx(context) } ?: 0f
    val yOffset = offset?.y?.let { Dp(it).toPx(context) } ?: 0f

    setFrameAlignment()
    x = x + point.x + xOffset
    y = y + point.y + yOffset

    adjustPositionForPadding(context, padding)
}
