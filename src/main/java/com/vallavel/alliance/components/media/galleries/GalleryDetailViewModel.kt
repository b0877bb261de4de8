/*
 * Loads one gallery's media record by id, exposes its photos as the result list, and turns photo
 * taps into deep-link events. init must be called before loadData, because loadData reads the
 * mGalleryId and tracking flag that init stores. A loaded item goes into mLiveData; once
 * addInternalDataObserver has tied a lifecycle owner to that LiveData, every change runs
 * recomputeResultList, which copies the photos into results. Successful loads also dispatch the
 * viewed-content action and, when enabled, the analytics action to the main store.
 */
package com.vallavel.alliance.components.media.galleries

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.constants.ModelType
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

internal class GalleryDetailViewModel : ContentViewModel() {

    val mLiveData =  MutableLiveData<Media>()

    var mGalleryId: String = ""

    var mGalleryShouldTrackOnLoad: Boolean = true

    fun init(galleryId: String, shouldTrackOnLoad: Boolean = true): GalleryDetailViewModel {
        this.mGalleryId = galleryId
        this.mGalleryShouldTrackOnLoad = shouldTrackOnLoad

        return this
    }

    override fun loadData(skipCache: Boolean) {
        viewModelScope.launch {
            try {
                // A null or non-Media result returns without touching mLiveData, so earlier data
                // stays in place and nothing is tracked.
                val mediaItem = DataProvider.loadModelObject(ModelType.MEDIA, mGalleryId, MediaType.GALLERY) as? Media?

                if(mediaItem == null) return@launch

                mLiveData.value = mediaItem

                trackGalleryLoad(mediaItem)

                CoreModule.mainStore.dispatch(UserViewedContent(mediaItem))
            } catch(exception: CancellationException) {
                throw exception
            } catch(exception: Exception) {
                // On any exception mLiveData is cleared; recomputeResultList then finds no photos,
                // so the previous results are published again here and loading can finish.
                Timber.e(exception, "Something went wrong with this request")
                mLiveData.value = null
                results.value = results.value ?: emptyList()
            }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer, Observer {
            recomputeResultList()
        })
    }

    override fun recomputeResultList() {
        // If either the media or its photo list is null, results keep their previous value.
        mLiveData.value?.photos?.let {
            results.value = it
        }
    }

    private fun trackGalleryLoad(mediaItem: Media) {
        if(mGalleryShouldTrackOnLoad) {
            CoreModule.mainStore.dispatch(ContentViewedAnalyticsAction(
                mediaItem.analyticsId,
                mComponent?.trackingName,
                mediaItem.analyticsTitle,
                TrackingContentType.gallery,
                mComponent,
                mediaItem
            ))
        }
    }

    override fun handleItemClick(item: Any) {
        if(item is Photo) {
            val keyParams = mutableMapOf(item::class.java.simpleName to item as Any)
            val keyName = item::class.java.simpleName
            keyParams[keyName] = item as Any
            // Items that are not Photo are ignored; the photo id travels as a Uri whose string
            // form is the id itself.
            onClickDeepLink.value = Uri.parse(item.id.toString())
        }
    }

}
