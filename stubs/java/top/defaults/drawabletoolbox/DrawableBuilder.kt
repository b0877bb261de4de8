/*
 * Stand-in for DrawableToolbox's DrawableBuilder (top.defaults:drawabletoolbox, not served by any
 * registry). Builds a GradientDrawable from the calls the app makes: a rectangle, rounded or
 * per-corner radii, a solid colour or a linear start/end gradient, a hairline border and a size.
 */
package top.defaults.drawabletoolbox

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableBuilder {
    private var radius = 0f
    private var radii: FloatArray? = null
    private var solidColor: Int? = null
    private var gradient = false
    private var startColor = 0
    private var endColor = 0
    private var border = false
    private var size = -1

    fun rectangle() = this
    fun rounded() = this
    fun gradient() = apply { gradient = true }
    fun linearGradient() = apply { gradient = true }
    fun hairlineBordered() = apply { border = true }
    fun size(size: Int) = apply { this.size = size }
    fun cornerRadius(radius: Int) = apply { this.radius = radius.toFloat() }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        radii = listOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .map { it.toFloat() }.toFloatArray()
    }

    fun solidColor(color: Int) = apply { solidColor = color }
    fun startColor(color: Int) = apply { startColor = color }
    fun endColor(color: Int) = apply { endColor = color }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        radii?.let { drawable.cornerRadii = it } ?: run { drawable.cornerRadius = radius }
        if (gradient && solidColor == null) {
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = intArrayOf(startColor, endColor)
        } else {
            drawable.setColor(solidColor ?: 0)
        }
        if (border) drawable.setStroke(1, solidColor ?: 0)
        if (size >= 0) drawable.setSize(size, size)
        return drawable
    }
}
