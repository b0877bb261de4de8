/*
 * Keeps items in an immutable copy and replaces the whole list on every change, followed by a full
 * notifyDataSetChanged. For example, adding 2 items to 3 yields 5 and rebinds everything.
 */
package com.jalnenix.common.data.adapter.delegate

open class ListDelegatesAdapter<T : Any>(delegatesManager: AdapterDelegatesManager? = null, initialItems: List<T> = emptyList()) : DelegateAdapter<T>(delegatesManager) {

  // Always exposes a copy, so callers can't see later updates through the returned list
  var items: List<T> = initialItems
    get() = field.toList()
    private set(value) {
      field = value.toList()
    }

  /**
   * Each read of items, including here and in getItemCount, builds a fresh copy.
   */
  override fun getItem(position: Int): T = items[position]

  override fun getItemCount(): Int = items.size

  fun updateItems(items: List<T>) {
    this.items = items
    notifyDataSetChanged()
  }

  fun addItems(items: List<T>) {
    updateItems(this.items.plus(items))
  }

  override fun getItemId(position: Int): Long {
    val item = getItem(position)
    return if (item is Identifiable) {
      item.id
    } else {
      // Items that are not Identifiable get RecyclerView.Adapter's default, NO_ID.
      super.getItemId(position)
    }
  }
}
