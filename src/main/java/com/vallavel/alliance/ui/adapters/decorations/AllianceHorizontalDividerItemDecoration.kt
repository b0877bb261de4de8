/*
 * Divider under each list row with two looks: one size and colour for plain rows and another for
 * rows that show a marketing card group. Built with Builder(context).sizeResIds(row, marketing)
 * .colorResId(row[, marketing]).build().
 */
package com.vallavel.alliance.ui.adapters.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.core.R

/**
 * sizes and colors are indexed by look, with 0 for plain rows and 1 for marketing rows, so each
 * array needs at least two entries or getItemOffsets and onDraw throw.
 */
class AllianceHorizontalDividerItemDecoration(
    private val sizes: IntArray,
    private val colors: IntArray
) : RecyclerView.ItemDecoration() {

    /**
     * A single Paint serves every row; its colour is set again before each rectangle is drawn.
     */
    private val paint = Paint()

    /**
     * Item view types are compared with layout resource ids, so a row counts as marketing only
     * when its adapter returns the layout id as the view type, as MarketingCardAdapter does.
     */
    private fun look(view: View, parent: RecyclerView): Int {
        // A view with no holder is treated as a plain row.
        val holder = parent.getChildViewHolder(view) ?: return 0
        return if (holder.itemViewType in MARKETING_LAYOUTS) 1 else 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only a bottom gap is reserved; a row size of 2px leaves 2px below each row and nothing
        // above or at the sides.
        outRect.set(0, 0, 0, sizes[look(view, parent)])
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val look = look(child, parent)
            paint.color = colors[look]
            // Fills exactly the gap that getItemOffsets reserved: from the child's bottom down by
            // the same size, across the child's own width.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(),
                (child.bottom + sizes[look]).toFloat(), paint)
        }
    }

    /**
     * Without setters the arrays stay zero, which gives no gap and a fully transparent colour, and
     * a null context leaves them that way.
     */
    class Builder(private val context: Context?) {
        private var sizes = intArrayOf(0, 0)
        private var colors = intArrayOf(0, 0)

        fun sizeResIds(rowSizeResId: Int, marketingSizeResId: Int): Builder {
            val res = context?.resources ?: return this
            sizes = intArrayOf(res.getDimensionPixelSize(rowSizeResId), res.getDimensionPixelSize(marketingSizeResId))
            return this
        }

        /**
         * The marketing colour defaults to the row colour, so a single argument paints both looks
         * alike.
         */
        fun colorResId(rowColorResId: Int, marketingColorResId: Int = rowColorResId): Builder {
            val ctx = context ?: return this
            colors = intArrayOf(ContextCompat.getColor(ctx, rowColorResId), ContextCompat.getColor(ctx, marketingColorResId))
            return this
        }

        fun build() = AllianceHorizontalDividerItemDecoration(sizes, colors)
    }

    companion object {
        /**
         * Any row whose view type is one of these layouts gets the marketing size and colour.
         */
        private val MARKETING_LAYOUTS = setOf(
            R.layout.list_item_marketing_card,
            R.layout.list_item_marketing_card_group,
            R.layout.list_item_marketing_card_group_card,
            R.layout.list_item_marketing_card_video
        )
    }
}
