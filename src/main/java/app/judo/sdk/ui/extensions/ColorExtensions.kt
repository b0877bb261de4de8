/*
 * Packs model colours into Android ARGB ints by multiplying each channel by 255 and truncating, so
 * 0.5 gives 127.
 */
package app.judo.sdk.ui.extensions

import app.judo.sdk.api.models.Color
import app.judo.sdk.api.models.ColorVariants

fun Color.toArgb(): Int = android.graphics.Color.argb(
    (alpha * 255).toInt(), (red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt()
)

/**
 * Uses the dark variant only in dark mode and only when one exists; otherwise it uses the default.
 */
fun ColorVariants.toArgb(darkMode: Boolean): Int = ((if (darkMode) this.darkMode else null) ?: default).toArgb()
