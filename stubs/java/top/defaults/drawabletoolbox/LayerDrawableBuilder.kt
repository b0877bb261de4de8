/*
 * Stand-in for DrawableToolbox's LayerDrawableBuilder (not served by any registry): stacks the
 * added drawables bottom to top; inset(n) insets the layer added last by n on every side.
 */
package top.defaults.drawabletoolbox

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class LayerDrawableBuilder {
    private val layers = mutableListOf<Drawable>()
    private val insets = mutableListOf<Int>()

    fun add(drawable: Drawable) = apply {
        layers.add(drawable)
        insets.add(0)
    }

    fun inset(inset: Int) = apply {
        if (insets.isNotEmpty()) insets[insets.size - 1] = inset
    }

    fun build(): LayerDrawable {
        val drawable = LayerDrawable(layers.toTypedArray())
        insets.forEachIndexed { i, inset -> drawable.setLayerInset(i, inset, inset, inset, inset) }
        return drawable
    }
}
