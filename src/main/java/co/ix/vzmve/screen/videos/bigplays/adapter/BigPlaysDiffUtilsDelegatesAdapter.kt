/*
 * List adapter for big plays that diffs its items with BigPlaysDiffCallback and reports whether it
 * currently holds any items.
 */
package co.ix.vzmve.screen.videos.bigplays.adapter

import co.ix.vzmve.adapter.DiffUtilCallback
import co.ix.vzmve.adapter.DiffUtilListDelegatesAdapter

import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager

class BigPlaysDiffUtilsDelegatesAdapter(
    delegatesManager: AdapterDelegatesManager? = null
) : DiffUtilListDelegatesAdapter<Any>(delegatesManager) {

    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Supplies the play-aware comparison the base adapter diffs with.
     */
    override fun createDiffUtilCallback(oldList: List<Any>, newList: List<Any>): DiffUtilCallback<Any> =
        BigPlaysDiffCallback(oldList, newList)
}
