/*
 * Backs a video detail screen: the selected video plus a list of videos with ads mixed in. init()
 * sets the video id and media type, and loadData() then fetches that video and the video list. The
 * list goes into mLiveData, whose observer rebuilds results with ads. setupQueue flags which list
 * item is playing and which is up next. A click switches the selected video and re-flags the list.
 */
package com.vallavel.alliance.components.videoplayer.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.constants.ModelType
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.ui.util.ListAdUtil
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoDetailViewModel : MediaViewModel() {

    /**
     * Key used to look up this component's tracking name in the current persona.
     */
    val COMPONENT_LOOKUP_KEY = "video_detail"

     /**
      * Must run before loadData, since videoId starts empty; it returns this so calls can be
      * chained.
      */
     fun init(id: String): VideoDetailViewModel {
        this.videoId = id
        mMediaType = MediaType.VIDEO
        return this
    }

    private var videoId = ""

    val video = MutableLiveData<Media>()

    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getCurrentPersona { persona ->

            loadAdDetails(persona)

            viewModelScope.launch {
                try {

                    val cont = DataProvider.loadModelObject(ModelType.MEDIA, videoId, MediaType.VIDEO)

                    // The fetched video is used only when none is selected yet, so a video picked
                    // by click survives reloads. The queue is flagged before mLiveData is set, so
                    // the observer's rebuild already sees the flags.
                    MediaDataProvider.getMedias(MediaType.VIDEO, mFilterKey, cachePolicy(skipCache)) {

                        if( video.value == null) {
                            video.value = cont as? Media
                        }

                        setupQueue(it)
                        mLiveData.value = it
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.i("Something went wrong with this request")
                }
            }
        }
    }

    /**
     * Null entries are dropped before ads are inserted, and "Video Listing" is the tracking name
     * when the persona has none.
     */
    override fun recomputeResultList() {
        mLiveData.value?.let { value ->
            results.value = ListAdUtil.appendAdsToListWithStartPosition(
                    value.filterNotNull(),
                    mAdCode,
                    AppPersonaProvider.getCurrentPersona().component(COMPONENT_LOOKUP_KEY)?.trackingName
                            ?: "Video Listing",
                    0,
                    5,
                    "media_detail_listing_ad_background")
        }
    }

    /**
     * The first pass clears the flags on every Media item and skips other entries such as ads. The
     * second pass marks the first item whose id matches the selected video and then stops.
     */
    fun setupQueue(videos: List<Any?>?) {

        videos?.forEach {
            val video = (it as? Media) ?: return@forEach

            video.isCurrentlyPlaying = false
            video.isUpNext = false

        }

        videos?.forEachIndexed { index, vid ->
            val video = vid as? Media
            if (video != null && video.id == this.video.value?.id) {
                video.isCurrentlyPlaying = true
                markIsUpNext(index, videos)
                return
            }
        }
    }

    /**
     * Looks one item ahead, or two items when the next one is not Media. Example: for [A, ad, B]
     * with A at index 0, index 1 fails the check, so B is marked. The last item marks nothing.
     */
    private fun markIsUpNext(index: Int, videos: List<Any?>) {

        if (videos.size > index + 1 && videos[index + 1] is Media) {
            (videos[index + 1] as? Media)?.isUpNext = true
        } else if (videos.size > index + 2 && videos[index + 2] is Media) {
            (videos[index + 2] as? Media)?.isUpNext = true
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer, Observer {
            recomputeResultList()
        })
    }

    /**
     * Non-Media items and the already-selected video are ignored. results is reassigned to the
     * same list so observers are notified of the flags changed in place.
     */
    override fun handleItemClick(item: Any) {
        val video = ((item as? Media) ?: return)

        if (video.id != this.video.value?.id) {
            this.video.value = video
            setupQueue(results.value)
            results.value = results.value
        }
    }
}
