/*
 * Registers delegates and resolves them from position and item, from a view type, or from a
 * delegate class.
 */
package com.jalnenix.common.data.adapter.delegate

interface AdapterDelegatesManager {
  fun addDelegate(delegate: RecyclerViewAdapterDelegate<*, *>): Int
  fun getViewTypeFor(position: Int, data: Any?): Int

  fun getDelegateFor(viewType: Int): RecyclerViewAdapterDelegate<*, *>?

  fun getDelegateByClass(delegateClass: Class<out RecyclerViewAdapterDelegate<*, *>>): RecyclerViewAdapterDelegate<*, *>?
}
