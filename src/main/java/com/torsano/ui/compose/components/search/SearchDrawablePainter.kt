/*
 * Turns a layered drawable resource into a Compose painter. During construction it tints the
 * background and content layers with light or dark search colors chosen from the theme. It then
 * rasterizes the drawable once into a square bitmap sized from the target dp, and later draws that
 * cached bitmap stretched to the draw area. When the loaded drawable is null or is not a
 * LayerDrawable, no bitmap is made, intrinsicSize is unspecified and nothing is drawn.
 */
package com.torsano.ui.compose.components.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.core.content.res.ResourcesCompat
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme

internal class SearchDrawablePainter(
    context: Context,
    drawableId: Int,
    theme: UiTheme.Theme,
    targetSize: Dp
) : Painter() {

    /**
     * Written only in init; null means the drawable was not layered.
     */
    private var bitmap: ImageBitmap? = null

    init {
        val backgroundColor = ResourcesCompat.getColor(
            context.resources,
            if (theme.isDark) R.color.storyteller_search_background_dark
            else R.color.storyteller_search_background_light,
            context.theme
        )
        val iconColor = ResourcesCompat.getColor(
            context.resources,
            if (theme.isDark) R.color.storyteller_search_icon_dark
            else R.color.storyteller_search_icon_light,
            context.theme
        )
        // mutate() gives this instance its own state, so the tints below don't leak into other
        // users of the same resource.
        val drawable = ResourcesCompat.getDrawable(context.resources, drawableId, context.theme)
            ?.mutate()
        // Only layer drawables are tinted and rasterized; otherwise no bitmap is drawn.
        val layerDrawable = drawable as? LayerDrawable
        if (layerDrawable != null) {
            val backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background)?.mutate()
            val iconDrawable = layerDrawable.findDrawableByLayerId(android.R.id.content)?.mutate()
            backgroundDrawable?.setTint(backgroundColor)
            iconDrawable?.setTint(iconColor)
            // Example: 24 dp at density 2.75 gives 66 px, truncated by toInt.
            val sizePx = (targetSize.value * context.resources.displayMetrics.density).toInt()
            layerDrawable.setBounds(0, 0, sizePx, sizePx)
            val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
            layerDrawable.draw(Canvas(bitmap))
            this.bitmap = bitmap.asImageBitmap()
        }
    }

    override val intrinsicSize: Size
        get() = bitmap?.let { Size(it.width.toFloat(), it.height.toFloat()) } ?: Size.Unspecified

    override fun DrawScope.onDraw() {
        bitmap?.let {
            // The bitmap is scaled into the current draw size, truncated to whole pixels.
            drawImage(
                image = it,
                dstSize = IntSize(size.width.toInt(), size.height.toInt())
            )
        }
    }
}
