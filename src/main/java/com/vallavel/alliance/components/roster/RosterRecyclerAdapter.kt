/*
 * Picks a row layout for each roster list item (header, player, sort bar, marketing card or card
 * group) and supplies a diff callback for list updates. The view-model is kept in the inherited
 * mContentViewModel. Card groups are compared with ListUtil's view check, other content items by
 * id and equality, and sort bars by type alone.
 */
package com.vallavel.alliance.components.roster

import androidx.recyclerview.widget.DiffUtil

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.util.ListUtil

class RosterRecyclerAdapter(viewModel: RosterViewModel) : DataBindingAdapter<Any>(DiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        // Any item type not listed here falls back to the player layout.
        return when (val item = getItem(position)) {
            is Header -> R.layout.list_item_header
            is Player -> R.layout.list_item_player
            is RosterSortBar -> R.layout.list_item_roster_sort_bar
            is MarketingCard -> R.layout.list_item_marketing_card
            is MarketingCardGroup -> layoutForMarketingCardGroup(item)
            else -> R.layout.list_item_player
        }
    }

    init {
        mContentViewModel = viewModel
    }

    // The DiffCallback lets us know if two items are the same, or if their underlying views have changed contents.
    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Any two RosterSortBar instances count as the same item, so a new sort bar replaces the
         * old row in place rather than being reinserted.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is MarketingCardGroup && newItem is MarketingCardGroup) {
                ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            } else if (oldItem is IContent && newItem is IContent) {
                // If both ids are null, Kotlin equality makes this true.
                oldItem.id == newItem.id
            } else oldItem is RosterSortBar && newItem is RosterSortBar
        }

        /**
         * Content items compare by equality, so field changes under the same id are rebound. A
         * RosterSortBar always counts as changed.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is MarketingCardGroup && newItem is MarketingCardGroup) {
                ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            } else if (oldItem is IContent && newItem is IContent) {
                oldItem == newItem
            } else false
        }
    }
}
