/*
 * Tells DiffUtil how to match two page lists, treating pages with the same id as the same page.
 */
package com.torsano.pager

import androidx.recyclerview.widget.DiffUtil
import com.torsano.domain.entities.pages.Page

class PageDiffCallback(
    val old: List<Page>,
    val new: List<Page>,
) : DiffUtil.Callback() {
    /**
     * This runs the same id test as areItemsTheSame. DiffUtil only calls it for pairs that already
     * passed that test, so matched pages always count as unchanged.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = old[oldItemPosition].id == new[newItemPosition].id

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = old[oldItemPosition].id == new[newItemPosition].id

    override fun getNewListSize(): Int = new.size

    override fun getOldListSize(): Int = old.size
}
