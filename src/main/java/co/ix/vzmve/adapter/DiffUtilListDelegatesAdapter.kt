/*
 * Feeds a delegate-based RecyclerView adapter new lists by computing a DiffUtil diff on a
 * background thread and applying it on the main thread. updateItems cancels any running diff and
 * remembers the target list as pending. On success it swaps the list and dispatches change
 * notifications. Subclasses supply the item comparison.
 */
package co.ix.vzmve.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager
import com.jalnenix.common.data.adapter.delegate.DelegateAdapter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

abstract class DiffUtilListDelegatesAdapter<T : Any>(
    delegatesManager: AdapterDelegatesManager? = null,
    initialItems: List<T> = emptyList()
) : DelegateAdapter<T>(delegatesManager) {

    private var currentItems = initialItems
    /**
     * Both the getter and the setter copy the list, so callers never share the adapter's backing
     * list.
     */
    var items: List<T>
        get() = currentItems.toList()
        protected set(items) {
            currentItems = items.toList()
        }

    /**
     * Starts already disposed so the first updateItems can call dispose without a null check.
     */
    private var computeDiffResultDisposable: Disposable = Disposables.disposed()

    /**
     * List passed to the latest updateItems whose diff has not been applied yet.
     */
    private var pendingItems: List<T>? = null

    override fun getItemCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    protected abstract fun createDiffUtilCallback(oldList: List<T>, newList: List<T>): DiffUtilCallback<T>

    /**
     * Appends to the pending list when there is one: with [A, B] shown and [A, B, C] pending,
     * adding [D] diffs [A, B] against [A, B, C, D], so C is kept.
     */
    fun addItems(items: List<T>) = updateItems((pendingItems ?: this.items) + items)

    fun updateItems(items: List<T>) {
        // Unsubscribe on previous list diff computation
        computeDiffResultDisposable.dispose()
        pendingItems = items

        computeDiffResultDisposable = Single.fromCallable { DiffUtil.calculateDiff(createDiffUtilCallback(this.items, items)) }
            .subscribeOn(Schedulers.computation())     // as calculating diff can consume a lot of resources, move execution to a background thread
            .observeOn(AndroidSchedulers.mainThread())  // notify UI about updates on UI thread
            .subscribe({ diffResult ->
                this.items = items
                pendingItems = null
                diffResult.dispatchUpdatesTo(this)
            }, { pendingItems = null; Timber.e(it) })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        computeDiffResultDisposable.dispose()
    }
}
