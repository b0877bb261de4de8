/*
 * Equal gaps in a grid: every cell gets half the size on each side, so the gap between cells and
 * at the grid's edges is the same. Built with Builder(context).setSizeResId(dimen).build().
 */
package com.vallavel.alliance.ui.views.decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemEqualSpacingDecoration(private val size: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = size / 2
        outRect.set(half, half, half, half)
    }

    class Builder(private val context: Context?) {
        private var size = 0

        fun setSizeResId(sizeResId: Int): Builder {
            size = context?.resources?.getDimensionPixelSize(sizeResId) ?: 0
            return this
        }

        fun build() = GridItemEqualSpacingDecoration(size)
    }
}
