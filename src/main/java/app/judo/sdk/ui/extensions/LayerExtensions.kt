package app.judo.sdk.ui.extensions

import android.content.Context
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Padding
import app.judo.sdk.ui.layout.composition.x
import app.judo.sdk.ui.layout.composition.y

/**
 * Moves the layer from the origin of its padded box to the origin of its content.
 */
fun Layer.adjustPositionForPadding(context: Context, padding: Padding?) {
    padding ?: return
    x += Dp(padding.leading).toPx(context)
    y += Dp(padding.top).toPx(context)
}
