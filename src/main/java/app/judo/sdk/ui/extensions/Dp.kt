package app.judo.sdk.ui.extensions

import android.content.Context

/**
 * A length in density-independent pixels, as the experience JSON gives them.
 */
data class Dp(val value: Float)

fun Dp.toPx(context: Context): Float = value * context.resources.displayMetrics.density
