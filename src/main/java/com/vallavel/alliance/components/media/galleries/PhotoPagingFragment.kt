/*
 * Shows one gallery's photos as swipeable full-page fragments, opening on the photo whose id came
 * in the arguments. handleArguments gets a GalleryDetailViewModel for the gallery id and observes
 * its results. On the first non-empty list it builds one PhotoDetailFragment and one title per
 * photo, then jumps to the requested index. Each displayed photo is dispatched to the main store
 * as the viewed photo and sent as an analytics action, and onDestroy clears the viewed photo
 * again. The inner adapter reads the shared lists mFragments and mTitleList by position, so both
 * must stay the same length and order.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentEmptyPagerBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedPhoto
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.util.MenuHelper
import timber.log.Timber

/**
 * Photo Gallery Detail pager.
 */
class PhotoPagingFragment : AllianceFragment() {

    private lateinit var mFragments: MutableList<PhotoDetailFragment>
    lateinit var mViewPager: ViewPager
    private lateinit var mPagerAdapter: PagerFragmentAdapter
    private lateinit var mTitleList: MutableList<String>
    lateinit var binding: FragmentEmptyPagerBinding

    private var mPhotoList: List<Photo>? = null
    /**
     * Stays "0" when the arguments carry no photo_id, in which case no page matches and the pager
     * opens on the first page.
     */
    private var currentPhotoId: String = "0"

    private lateinit var galleryDetailViewModel: GalleryDetailViewModel

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTitleList = ArrayList()
        mFragments = ArrayList()

        // Needed so that onPrepareOptionsMenu is called and the share item is added.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_empty_pager, container, false)
        // Shows the loading state until the results observer first runs.
        binding.isLoading = true
        binding.isEmpty = false
        mRootViewGroup = binding.root

        mViewPager = mRootViewGroup.findViewById(R.id.pager)

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mPagerAdapter = PagerFragmentAdapter(childFragmentManager)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull skips the dispatch when mPhotoList is still null or the position is
                // past its end.
                mPhotoList?.getOrNull(position)?.let { photo ->
                    CoreModule.mainStore.dispatch(UserViewedPhoto(photo))
                    trackPhotoView(photo)
                }
            }
        })
    }

    override fun handleArguments() {
        super.handleArguments()

        mComponent = AppPersonaProvider.currentPersona.component("gallery_photo_detail")

        arguments?.apply {
            galleryDetailViewModel = getGalleryDetailViewModel(getString("gallery_id", "0"))

            currentPhotoId = getString("photo_id", "0")

            galleryDetailViewModel.addInternalDataObserver(this@PhotoPagingFragment)

            // LiveData only delivers to a started owner, so by the time this runs onCreateView and
            // onViewCreated have set up binding and mPagerAdapter.
            galleryDetailViewModel.results.observe(this@PhotoPagingFragment, { listOfPhotos ->
                val photos = listOfPhotos?.filterIsInstance<Photo>()
                loadPhotos(photos)
                val initialIndex =
                    mFragments.indexOfFirst { item -> item.mItem.id == this@PhotoPagingFragment.currentPhotoId }
                // indexOfFirst gives -1 when no id matches, and -1 is passed on unchanged.
                setDisplayedPosition(initialIndex)
                binding.isLoading = false
                binding.isEmpty = listOfPhotos.isNullOrEmpty()

                // loadPhotos only appends to the lists, so a second delivery would duplicate every
                // page. Removing the observer after the first non-empty list stops that. Empty or
                // null lists keep it attached so a later load can still fill the pager.
                if (photos != null && photos.isNotEmpty()) {
                    galleryDetailViewModel.results.removeObservers(this@PhotoPagingFragment)
                }
            })

            galleryDetailViewModel.loadData()
        }
    }

    private fun setDisplayedPosition(position: Int) {
        // Out-of-range indexes fall back to 0; for example, position 7 with 5 pages shows page 0.
        val previousItem = mViewPager.currentItem
        mViewPager.currentItem = if (position < mPagerAdapter.count) position else 0
        // A page change already records the view through onPageSelected.
        if (mViewPager.currentItem != previousItem) return
        // Uses the unclamped position, so -1 or an index past the end records no view here.
        mPhotoList?.getOrNull(position)?.let { photo ->
            CoreModule.mainStore.dispatch(UserViewedPhoto(photo))
            trackPhotoView(photo)
        }
    }

    private fun loadPhotos(photoList: List<Photo>?) {
        photoList?.let { photos ->
            mPhotoList = photos

            photos.forEach { photo ->
                val bundle = Bundle()
                bundle.putString("id", photo.id)
                bundle.putString("title", photo.title)
                bundle.putString("url", photo.imageUrl)
                bundle.putString("caption", photo.caption)

                Timber.d(photo.id.toString())

                // A null title becomes "" so that mTitleList stays index-aligned with mFragments.
                mTitleList.add(photo.title ?: "")
                val galleryDetailFragment = PhotoDetailFragment.create(bundle)
                mFragments.add(galleryDetailFragment)
            }
            // Makes the ViewPager re-read getCount and create the new pages.
            mPagerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        MenuHelper.createPhotoDetailShareMenuItem(context, menu)
    }

    // endregion

    /**
     * Pager fragment adapter. Used to display the individual
     * photo fragments in the viewpager and return the titles
     * to add to the tabs.
     */
    private inner class PagerFragmentAdapter(fragmentManager: FragmentManager):
            FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title instead of throwing when the position has no title.
            val pageTitle = if (position < mTitleList.size) mTitleList[position] else ""

            return pageTitle
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): AllianceFragment {
            return mFragments[position]
        }
    }

    private fun getGalleryDetailViewModel(galleryId: String): GalleryDetailViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned on each call while the fragment lives.
        return ViewModelProvider(this).get(GalleryDetailViewModel::class.java)
            .init(galleryId, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dispatching null clears the viewed photo in the store once the pager is gone.
        CoreModule.mainStore.dispatch(UserViewedPhoto(null))
    }

    fun trackPhotoView(photo: Photo) {
        // Without a resolved component no analytics action is sent, although UserViewedPhoto is
        // still dispatched by the callers.
        if (mComponent == null) return
        CoreModule.mainStore.dispatch(ContentViewedAnalyticsAction(
            photo.analyticsId,
            mComponent?.trackingName,
            photo.analyticsTitle,
            TrackingContentType.photo,
            mComponent,
            photo
        ))
    }

    override fun viewResumed() {
    }

    override fun trackViewed() {
        //Expected, but ignored. Tracking is done when photo is displayed
        Timber.v("TrackViewed called on Photo Detail. Ignoring.")
    }

    companion object {
        /**
         * Defaults to an empty Bundle, which means gallery_id and photo_id both read as "0".
         */
        fun create(args: Bundle = Bundle()): PhotoPagingFragment {
            val fragment = PhotoPagingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
