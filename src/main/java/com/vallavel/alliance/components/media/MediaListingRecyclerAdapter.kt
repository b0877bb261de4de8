/*
 * Picks a layout for each entry of a media listing by its runtime type, and defines the diff rules
 * shared by the media and gallery adapters.
 */
package com.vallavel.alliance.components.media

import androidx.recyclerview.widget.DiffUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.ads.Ad

/**
 * Lays out a media listing: media rows, inline ads and marketing cards.
 */
class MediaListingRecyclerAdapter(viewModel: MediaViewModel) : DataBindingAdapter<Any>(MediaDiffCallback()) {

    init {
        // The view model goes into the base adapter's field, so bound rows can reach it.
        mContentViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int {
        // Type checks run in order; anything not an ad or marketing entry is shown as a content
        // row.
        return when (val item = getItem(position)) {
            is Ad -> R.layout.list_item_ad
            is MarketingCard -> R.layout.list_item_marketing_card
            is MarketingCardGroup -> layoutForMarketingCardGroup(item)
            else -> R.layout.list_item_content
        }
    }
}

/**
 * Card groups match by view, content items by id; ads are the same only when they are one object.
 */
class MediaDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is MarketingCardGroup && newItem is MarketingCardGroup -> ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
        // Both the class and the id must match, so two kinds of content sharing an id count as
        // different items.
        oldItem is IContent && newItem is IContent -> oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        else -> oldItem === newItem
    }

    /**
     * Every pair except card groups reports changed contents, so content rows and ads are rebound
     * on each diff.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is MarketingCardGroup && newItem is MarketingCardGroup -> ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
        else -> false
    }
}
