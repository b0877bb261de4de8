package com.vallavel.alliance.components.menu

import androidx.recyclerview.widget.DiffUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.ConfigBindingAdapter

/**
 * Shows the drawer menu rows of an AllianceMenuViewModel.
 */
class MenuRecyclerAdapter(viewModel: AllianceMenuViewModel) : ConfigBindingAdapter<MenuItem>(DiffCallback()) {

    init {
        configViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_menu

    class DiffCallback : DiffUtil.ItemCallback<MenuItem>() {
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean = oldItem === newItem

        // Rows change in place when a submenu opens or closes, so they are always rebound.
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean = false
    }
}
