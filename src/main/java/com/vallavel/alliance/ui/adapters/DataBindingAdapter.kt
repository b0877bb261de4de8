/*
 * Works like the config adapter but hands each holder a ContentViewModel instead. The view type is
 * inflated directly as a layout id. layoutForMarketingCardGroup gives subclasses the layout id to
 * use as the view type for a marketing card group.
 */
package com.vallavel.alliance.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.vallavel.alliance.constants.MarketingViewType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.ui.adapters.viewholders.DataBindingViewHolder

abstract class DataBindingAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, DataBindingViewHolder<T>>(diffCallback) {

    /**
     * This must be set before any bind, or the lateinit read throws.
     */
    lateinit var mContentViewModel: ContentViewModel
    /**
     * Nothing in this class reads this flag.
     */
    var isUserVisible: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<T> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                viewType, parent, false)
        return DataBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataBindingViewHolder<T>, position: Int) {
        holder.bind(getItem(position), mContentViewModel)
    }


    // Utility Functions

    fun layoutForMarketingCardGroup(item: MarketingCardGroup): Int {

        // The checks run in order. A MULTIPLE or portrait group with a title gets the titled card
        // layout, and the same group without a title gets the group layout. Only a SINGLE group
        // with video cards gets the video layout. Anything else, such as a SINGLE group without
        // video, falls through to the single card layout.
        return if ((item.displayType == MarketingViewType.MULTIPLE || item.isPortrait) && item.shouldShowTitle) {
            R.layout.list_item_marketing_card_group_card
        } else if (item.displayType == MarketingViewType.MULTIPLE || item.isPortrait) {
            R.layout.list_item_marketing_card_group
        } else  if (item.displayType == MarketingViewType.SINGLE && item.hasVideoCards) {
            // one card with video
            R.layout.list_item_marketing_card_video
        } else {
            // single landscape card
            R.layout.list_item_marketing_card
        }

    }

}
