package co.ix.vzmve.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback over an old and a new list of items.
 */
abstract class DiffUtilCallback<T>(
    protected val oldItems: List<T>,
    protected val newItems: List<T>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size
}
