/*
 * A ListAdapter that compares each new list with the last one through DIFF, so only rows that
 * changed are rebound. Each row binds its item through data binding.
 */
package com.vallavel.alliance.sys.recovery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.databinding.ListItemRecoverySdkBinding

/**
 * The rows of the recovery screen; a tap runs the item's own action.
 */
class RecoveryBindingAdapter : ListAdapter<RecoveryItem, RecoveryBindingAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ListItemRecoverySdkBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemRecoverySdkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.item = item
        /**
         * Applies the binding now rather than on the next frame, so a reused row does not briefly
         * show the previous item.
         */
        holder.binding.executePendingBindings()
        /**
         * The listener is set on every bind, so a reused row runs the action of the item it now
         * shows.
         */
        holder.binding.root.setOnClickListener { item.onClick(it.context) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<RecoveryItem>() {
            override fun areItemsTheSame(oldItem: RecoveryItem, newItem: RecoveryItem) = oldItem.key == newItem.key
            // Contents count as equal only for the same instance, so a new object with the same
            // key always rebinds its row.
            override fun areContentsTheSame(oldItem: RecoveryItem, newItem: RecoveryItem) = oldItem === newItem
        }
    }
}
