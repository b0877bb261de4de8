/*
 * Stand-in for the FlexibleDivider library (com.yqritc:recyclerview-flexibledivider), which no
 * served registry has: the shared part of its horizontal and vertical divider decorations. Only
 * the builder calls the app makes (size, sizeResId, color, colorResId, build) are here; each
 * divider is a solid bar of the given size and colour after every item but the last.
 */
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

abstract class FlexibleDividerDecoration(
    private val size: Int,
    color: Int,
    private val vertical: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        if (vertical) outRect.set(0, 0, size, 0) else outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            if (vertical) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            } else {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }

    abstract class Builder<T : Builder<T>>(protected val context: Context?) {
        protected var mSize = 1
        protected var mColor = 0

        @Suppress("UNCHECKED_CAST")
        fun size(size: Int): T { mSize = size; return this as T }

        fun sizeResId(sizeId: Int): T = size(context?.resources?.getDimensionPixelSize(sizeId) ?: mSize)

        @Suppress("UNCHECKED_CAST")
        fun color(color: Int): T { mColor = color; return this as T }

        fun colorResId(colorId: Int): T = color(context?.let { ContextCompat.getColor(it, colorId) } ?: mColor)
    }
}
