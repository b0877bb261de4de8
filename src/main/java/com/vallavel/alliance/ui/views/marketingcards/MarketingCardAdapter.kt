/*
 * Adapter of the cards inside one marketing card group pager: every card is a
 * list_item_marketing_card_group_item row bound to the card (item) and to the group that
 * setExtraItem gives (group), which sets the row's aspect ratio and click tracking.
 */
package com.vallavel.alliance.ui.views.marketingcards

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

import com.vallavel.alliance.core.BR
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.adapters.viewholders.DataBindingViewHolder

class MarketingCardAdapter : DataBindingAdapter<MarketingCard>(DiffCallback()) {

    private var mGroup: MarketingCardGroup? = null

    fun setExtraItem(group: MarketingCardGroup?) {
        mGroup = group
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_marketing_card_group_item

    override fun onBindViewHolder(holder: DataBindingViewHolder<MarketingCard>, position: Int) {
        DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)?.let { binding ->
            binding.setVariable(BR.item, getItem(position))
            binding.setVariable(BR.group, mGroup)
            binding.executePendingBindings()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MarketingCard>() {
        override fun areItemsTheSame(oldItem: MarketingCard, newItem: MarketingCard) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MarketingCard, newItem: MarketingCard) = oldItem == newItem
    }
}
