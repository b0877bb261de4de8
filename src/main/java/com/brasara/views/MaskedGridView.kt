package com.brasara.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The table-scanning hint: a grid of thin lines that fades out towards the top.
 */
class MaskedGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }
    private val spacing = 32 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        var y = height.toFloat()
        while (y > 0) {
            paint.alpha = (255 * y / height).toInt()
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
            y -= spacing
        }
        var x = 0f
        paint.alpha = 128
        while (x < width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            x += spacing
        }
    }
}
