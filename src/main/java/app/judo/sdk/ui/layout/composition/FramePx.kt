/*
 * Converts a frame's lengths from dp to pixels for a context and returns them in a copy, leaving
 * every other field as it was.
 */
package app.judo.sdk.ui.layout.composition

import android.content.Context
import app.judo.sdk.api.models.Frame
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx

/**
 * The frame with its lengths converted from dp to pixels.
 */
fun Frame.toPxFrame(context: Context): Frame {
    // Unset lengths stay null; of the maxima only a finite value is converted, and an infinite one
    // is kept as is.
    fun px(value: Float?) = value?.let { Dp(it).toPx(context) }
    return copy(
        width = px(width),
        height = px(height),
        minWidth = px(minWidth),
        minHeight = px(minHeight),
        maxWidth = (maxWidth as? MaxWidth.Finite)?.let { MaxWidth.Finite(Dp(it.value).toPx(context)) } ?: maxWidth,
        maxHeight = (maxHeight as? MaxHeight.Finite)?.let { MaxHeight.Finite(Dp(it.value).toPx(context)) } ?: maxHeight
    )
}
