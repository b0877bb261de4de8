/*
 * Binds account center menu items through ConfigBindingAdapter. Every row uses one layout, and the
 * diff matches items by id.
 */
package com.vallavel.alliance.components.accountcenter

import androidx.recyclerview.widget.DiffUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.ui.adapters.ConfigBindingAdapter

/**
 * Shows the account center's top bar links of a MiniMenuViewModel.
 */
class MiniMenuRecyclerAdapter(viewModel: MiniMenuViewModel) : ConfigBindingAdapter<MenuTreeItem>(DiffCallback()) {

    init {
        // The view model is handed to the base adapter before any item is bound.
        configViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_account_center_menu

    class DiffCallback : DiffUtil.ItemCallback<MenuTreeItem>() {
        override fun areItemsTheSame(oldItem: MenuTreeItem, newItem: MenuTreeItem): Boolean = oldItem.id == newItem.id

        /**
         * Only the name and deep link are compared, so a change to any other field of an item with
         * the same id does not rebind its row.
         */
        override fun areContentsTheSame(oldItem: MenuTreeItem, newItem: MenuTreeItem): Boolean =
            oldItem.displayName == newItem.displayName && oldItem.deepLink == newItem.deepLink
    }
}
