/*
 * Implements suitFor by forwarding the position and item to the rule lambda given at construction.
 */
package com.jalnenix.common.data.adapter.delegate

import androidx.recyclerview.widget.RecyclerView

abstract class AbsRecyclerViewAdapterDelegate<T, H : RecyclerView.ViewHolder>(private val rule: (Int, Any) -> Boolean) : RecyclerViewAdapterDelegate<T, H>() {
  override fun suitFor(position: Int, data: Any): Boolean {
    return rule(position, data)
  }
}
