/*
 * RecyclerView adapter that hands view creation, binding and recycling to delegates looked up
 * through a replaceable AdapterDelegatesManager. getItemViewType asks the manager for a type from
 * the position and item. Later callbacks pass that type, via holder.itemViewType, back to
 * getDelegateFor. Subclasses only supply getItem. Every callback throws
 * AdapterDelegatesManagerNotSetException when the manager is null or yields no delegate.
 */
package com.jalnenix.common.data.adapter.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class DelegateAdapter<T : Any>(var delegatesManager: AdapterDelegatesManager? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  abstract fun getItem(position: Int): T

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // A set manager that has no delegate for viewType is reported with this same exception.
    return delegatesManager?.getDelegateFor(viewType)?.onCreateViewHolder(parent)
        ?: throw AdapterDelegatesManagerNotSetException()
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    getAdapterDelegate(holder.itemViewType)?.onBindViewHolder(holder, getItem(position)) ?: throw AdapterDelegatesManagerNotSetException()
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    getAdapterDelegate(holder.itemViewType)?.onBindViewHolder(holder, getItem(position), payloads)
        ?: throw AdapterDelegatesManagerNotSetException()
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    getAdapterDelegate(holder.itemViewType)?.onViewRecycled(holder)
        ?: throw AdapterDelegatesManagerNotSetException()
  }

  override fun getItemViewType(position: Int): Int = delegatesManager?.getViewTypeFor(position, getItem(position))
      ?: throw AdapterDelegatesManagerNotSetException()

  @Suppress("UNCHECKED_CAST")
  private fun getAdapterDelegate(viewType: Int): RecyclerViewAdapterDelegate<Any, RecyclerView.ViewHolder>? =
      delegatesManager?.getDelegateFor(viewType) as? RecyclerViewAdapterDelegate<Any, RecyclerView.ViewHolder>
}
