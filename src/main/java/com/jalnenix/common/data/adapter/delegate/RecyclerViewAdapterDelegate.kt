package com.jalnenix.common.data.adapter.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of item of a [DelegateAdapter]: it says which items it suits, makes their view holders
 * and binds them.
 */
abstract class RecyclerViewAdapterDelegate<T, H : RecyclerView.ViewHolder> {

  abstract fun onCreateViewHolder(parent: ViewGroup): H

  abstract fun suitFor(position: Int, data: Any): Boolean

  abstract fun onBindViewHolder(holder: H, data: T)

  open fun onBindViewHolder(holder: H, data: T, payloads: MutableList<Any>) {
    onBindViewHolder(holder, data)
  }

  open fun onViewRecycled(holder: H) {
  }
}
