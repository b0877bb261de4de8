package com.torsano.pager

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares the clip pager's entries by their hash, the id ClipPagerAdapter gives each item.
 */
internal class ClipDiffCallback(
    val old: List<RollingClip>,
    val new: List<RollingClip>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = old[oldItemPosition] == new[newItemPosition]

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = old[oldItemPosition].hash == new[newItemPosition].hash

    override fun getNewListSize(): Int = new.size

    override fun getOldListSize(): Int = old.size
}
