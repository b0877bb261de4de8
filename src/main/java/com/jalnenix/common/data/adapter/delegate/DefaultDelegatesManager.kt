package com.jalnenix.common.data.adapter.delegate

/**
 * Keeps the delegates in the order they are added; the view type of a delegate is its index, and
 * an item gets the first delegate that suits it.
 */
class DefaultDelegatesManager : AdapterDelegatesManager {

  private val delegates = mutableListOf<RecyclerViewAdapterDelegate<*, *>>()

  override fun addDelegate(delegate: RecyclerViewAdapterDelegate<*, *>): Int {
    delegates.add(delegate)
    return delegates.size - 1
  }

  override fun getViewTypeFor(position: Int, data: Any?): Int {
    val viewType = delegates.indexOfFirst { data != null && it.suitFor(position, data) }
    if (viewType < 0) {
      throw AdapterDelegateNotFoundException("No delegate suits $data at position $position")
    }
    return viewType
  }

  override fun getDelegateFor(viewType: Int): RecyclerViewAdapterDelegate<*, *>? = delegates.getOrNull(viewType)

  override fun getDelegateByClass(delegateClass: Class<out RecyclerViewAdapterDelegate<*, *>>): RecyclerViewAdapterDelegate<*, *>? =
      delegates.firstOrNull { delegateClass.isInstance(it) }
}
