/*
 * Shows one gallery's photos in a two-column grid and opens a photo pager when a photo is tapped.
 * handleArguments reads the gallery id, getViewModel hands it to GalleryDetailViewModel.init and
 * sets the persona filter key, and loadData then asks the view model to load. Results from the
 * view model feed the adapter and the loading and empty flags, while its deep-link events become
 * an intent for PhotoPagerActivity. Because init receives mGalleryId, handleArguments has to run
 * before getViewModel, or init gets the default id.
 */
package com.vallavel.alliance.components.media.galleries

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.views.decorations.GridItemEqualSpacingDecoration
import timber.log.Timber

internal class GalleryDetailFragment : AllianceListFragment() {

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): GalleryDetailFragment {
            val fragment = GalleryDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var mViewModel: GalleryDetailViewModel

    /**
     * Stays "0" when the arguments carry no gallery id, since getString falls back to that
     * default.
     */
    var mGalleryId: String = "0"

    override fun handleArguments() {
        super.handleArguments()

        // Read the gallery id from the fragment arguments
        arguments?.getString("gallery_id","0")?.let {
            mGalleryId = it
        }
    }

    override fun loadData() {

        with(mViewModel){
            // Needs getViewModel to have run first, because mViewModel is lateinit and would throw
            // if unassigned.
            loadData()
        }

        // Set the layout manager and the decoration for the recycler view
        mRecyclerView.layoutManager = GridLayoutManager(lifecycleActivity, 2)
        // Spacing between the grid cells comes from the divider_article dimension.
        mRecyclerView.addItemDecoration(GridItemEqualSpacingDecoration.Builder(lifecycleActivity)
                                                                      .setSizeResId(R.dimen.divider_article)
                                                                      .build())
    }

    override fun getViewModel() {
        mViewModel = ViewModelProvider(this).get(GalleryDetailViewModel::class.java).apply {
            init(this@GalleryDetailFragment.mGalleryId) // Make sure to init the view model before loading data
        }

        // Sets the filter key to the current persona's lookup key
        AppPersonaProvider.getCurrentPersona{
            // The filter key follows whichever persona is handed to this callback.
            mViewModel.setFilterKey(it.lookupKey)
        }
    }

    override fun setupAdapter() {
        mAdapter = GalleryRecyclerAdapter(mViewModel)
    }

    override fun setupScrollHelper() {
        // Only logs; no scroll helper is attached to the grid.
        Timber.i("Gallery Scroll Helper Not Attached")
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupViewModelListeners() {
        with(mViewModel) {
            addInternalDataObserver(this@GalleryDetailFragment)

            results.observe(this@GalleryDetailFragment as LifecycleOwner, Observer {
                mAdapter.submitList(mViewModel.results.value)
                binding.isLoading = false
                // A null list and an empty list both switch the binding to its empty state.
                binding.isEmpty = (it.isNullOrEmpty())
            })

            onClickDeepLink.observe(this@GalleryDetailFragment as LifecycleOwner, Observer { url ->
                if(url != null) {
                    val intent = Intent(this@GalleryDetailFragment.context, PhotoPagerActivity::class.java)
                    intent.putExtra("gallery_id", this@GalleryDetailFragment.mGalleryId)
                    // The deep link is a Uri built from the photo id in handleItemClick, so
                    // toString gives back that id.
                    intent.putExtra("photo_id", url.toString())
                    // PhotoPagerActivity passes this key to FragmentProvider to pick its pane
                    // fragment.
                    intent.putExtra("component_key", "photo_detail")
                    this@GalleryDetailFragment.startActivity(intent)
                }
            })
        }
    }

    override fun trackViewed() {

    }

}
