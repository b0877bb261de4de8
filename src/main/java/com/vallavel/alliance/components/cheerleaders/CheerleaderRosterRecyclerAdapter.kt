/*
 * Maps each mixed roster item to a layout id, which serves as its view type, and decides how
 * DiffUtil compares items. Headers, people and single marketing cards get fixed layouts, card
 * groups defer to layoutForMarketingCardGroup, and any other item renders as a cheerleader cell.
 */
package com.vallavel.alliance.components.cheerleaders

import androidx.recyclerview.widget.DiffUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.util.ListUtil

class CheerleaderRosterRecyclerAdapter(viewModel: CheerleaderRosterViewModel) : DataBindingAdapter<Any>(DiffCallback()) {

    init {
        mContentViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int {

        return when (getItem(position)) {
            is Header -> R.layout.list_item_header
            is Person -> R.layout.grid_item_cheerleader
            is MarketingCard -> R.layout.list_item_marketing_card
            is MarketingCardGroup -> layoutForMarketingCardGroup(getItem(position) as MarketingCardGroup)
            else -> R.layout.grid_item_cheerleader
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is MarketingCardGroup && newItem is MarketingCardGroup -> ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            // Content items other than card groups match by getId. A pair of different kinds, or
            // items that are not IContent, never match.
            oldItem is IContent && newItem is IContent -> oldItem.id == newItem.id
            else -> false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            // Only card groups can report equal contents. Every other matched pair reports a
            // change, so it is rebound on each submitList.
            oldItem is MarketingCardGroup && newItem is MarketingCardGroup -> ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            else -> false
        }
    }
}
