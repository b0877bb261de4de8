/*
 * Binds each photo of a gallery to a grid cell, reusing the media diff rules to match items.
 */
package com.vallavel.alliance.components.media.galleries

import com.vallavel.alliance.components.media.MediaDiffCallback
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.DataBindingAdapter

/**
 * Shows a gallery's photos as grid cells.
 */
internal class GalleryRecyclerAdapter(viewModel: GalleryDetailViewModel) : DataBindingAdapter<Any>(MediaDiffCallback()) {

    init {
        mContentViewModel = viewModel
    }

    /**
     * Every item uses one layout, so the adapter has a single view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.grid_item_gallery
}
