package com.vallavel.alliance.components.media

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.views.ads.Ad

/**
 * Lists the other media under an audio or video player: media rows and inline ads.
 */
class MediaDetailRecyclerAdapter(viewModel: MediaViewModel) : DataBindingAdapter<Any>(MediaDiffCallback()) {

    init {
        mContentViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Ad -> R.layout.list_item_ad
            else -> R.layout.list_item_media_detail
        }
    }
}
