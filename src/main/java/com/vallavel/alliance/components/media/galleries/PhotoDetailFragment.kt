/*
 * Shows a single photo by binding a PhotoDetailItem, built from the creation arguments, to the
 * pager_item_photo_detail layout. create fills mItem, onCreateView rebuilds it from the arguments
 * when the fragment is recreated without it, and then hands it to the binding.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.PagerItemPhotoDetailBinding
import com.vallavel.alliance.ui.fragments.AllianceFragment

class PhotoDetailFragment(): AllianceFragment() {

    companion object {
        fun create(args: Bundle = Bundle()): PhotoDetailFragment {
            val fragment = PhotoDetailFragment()
            fragment.arguments = args

            // A missing id becomes "0", while a missing title, url or caption stays null.
            val id = args.getString("id", "0")
            val title = args.getString("title", null)
            val url = args.getString("url", null)
            val caption = args.getString("caption", null)

            fragment.mItem = PhotoDetailItem(
                id = id,
                title = title,
                url = url,
                caption = caption
            )

            return fragment
        }
    }

    lateinit var mItem: PhotoDetailItem

    // Binding properties
    lateinit var pagerItemPhotoDetailBinding: PagerItemPhotoDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (!this::mItem.isInitialized) {
            val args = arguments ?: Bundle()
            mItem = PhotoDetailItem(
                id = args.getString("id", "0"),
                title = args.getString("title", null),
                url = args.getString("url", null),
                caption = args.getString("caption", null)
            )
        }

        pagerItemPhotoDetailBinding = DataBindingUtil.inflate(inflater, R.layout.pager_item_photo_detail, container, false)

        pagerItemPhotoDetailBinding.item = mItem

        // The root view is stored in the inherited mRootViewGroup as well as returned.
        mRootViewGroup = pagerItemPhotoDetailBinding.root

        return mRootViewGroup
    }

    override fun viewResumed() {

    }

}
