/*
 * Backs the audio detail screen. It loads the audio media list for the current persona, marks
 * which item is playing and adds ads to the list shown. loadData, or loadEmptyListDataWithAudio
 * for the live player, first gives the chosen component to AudioDetailController and then fills
 * mLiveData, which recomputeResultList turns into results with ads. Playback, seeking and sharing
 * all go through AudioDetailController, and taps on list items are published through
 * onClickNewItem.
 */
package com.vallavel.alliance.components.audioplayer.ui

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController.AudioState
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.ui.util.ListAdUtil
import kotlinx.coroutines.launch
import timber.log.Timber

class AudioDetailViewModel : MediaViewModel() {

    var audioComponent: Component? = null
    var currentActiveItem: Media? = null
    /**
     * Obtained once at construction, but several methods below call getInstance() again instead of
     * using this field.
     */
    var audioDetailController: AudioDetailController = AudioDetailController.getInstance()
    var onClickNewItem = MutableLiveData<Media>()
    /**
     * setupQueue compares this with each Media id to choose the item flagged as playing.
     */
    var currentActiveId: String? = ""


    init {
        mMediaType = MediaType.AUDIO
    }

    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getCurrentPersona {
            loadAdDetails(it)
            // The component is stored here and on the controller, so sharing and the ad section
            // name use the same configuration.
            audioComponent = it.component("audio_detail")
            AudioDetailController.getInstance().component = audioComponent

            viewModelScope.launch {
                try {
                    // setupQueue runs before the list is published, so observers never see stale
                    // playing flags. The catch only covers exceptions thrown while the request is
                    // started.
                    MediaDataProvider.getMedias(
                        MediaType.AUDIO,
                        cachePolicy = cachePolicy(skipCache),
                        callback = { mediaList ->
                            setupQueue(mediaList)
                            mLiveData.value = mediaList
                        }
                    )
                } catch (e: Exception) {
                    // Failure - Nothing to do
                    Timber.i("Something went wrong with this request")
                }
            }
        }
    }

    /**
     * Used for the live player. It fetches no media, uses the live_audio_player component and
     * publishes an empty list.
     */
    fun loadEmptyListDataWithAudio(skipCache: Boolean = false) {
        audioComponent = AppPersonaProvider.getCurrentPersona().component("live_audio_player")
        AudioDetailController.getInstance().component = audioComponent
        loadAdDetails(AppPersonaProvider.getCurrentPersona())
        mLiveData.value = ArrayList()
    }

    override fun recomputeResultList() {
        mLiveData.value?.let {
            // Null entries are dropped first. The section falls back to "Audio Detail" when there
            // is no component or tracking name.
            results.value = ListAdUtil.appendAdsToListWithStartPosition(
                list = it.filterNotNull(),
                unitId = mAdCode,
                section = audioComponent?.trackingName ?: "Audio Detail",
                background = "media_detail_listing_ad_background"
            )
        }
    }

    fun togglePlayPause() {
        // PLAYING pauses playback and STOPPED does nothing. Any other state resumes and may show
        // the hint toast.
        if (audioDetailController.getAudioState().value == AudioState.PLAYING) {
            audioDetailController.pause()
        } else if (audioDetailController.getAudioState().value != AudioState.STOPPED) {
            audioDetailController.resume()

            // The flag is stored after the toast is shown, so it appears until the preference
            // records that it was seen.
            if (!PreferenceUtil.getBoolean("audio_toast_viewed", false)) {
                val mToast = Toast.makeText(
                    CoreModule.appContext,
                    LanguageProvider.getString("audio_play_toast_message_android"),
                    Toast.LENGTH_LONG
                )
                mToast.setGravity(Gravity.BOTTOM, 0, 450)
                mToast.show()
                PreferenceUtil.put("audio_toast_viewed", true, true)
            }
        }
    }

    fun seekForward() {
        val audioDetails = AudioDetailController.getInstance().audioDetails

        if (audioDetails != null && !audioDetails.isLive) {
            // Moves ahead 10 000 ms, so 45 000 becomes 55 000. A null position seeks to 0. Live
            // audio, or no details at all, skips the seek.
            audioDetailController.seek(AudioDetailController.getInstance().position.value?.plus(10 * 1000) ?: 0)
        }
    }

    fun seekBackward() {
        val audioDetails = AudioDetailController.getInstance().audioDetails

        if (audioDetails != null && !audioDetails.isLive) {
            // Moves back 10 000 ms, so 45 000 becomes 35 000. A null position seeks to 0.
            audioDetailController.seek(AudioDetailController.getInstance().position.value?.minus(10 * 1000) ?: 0)
        }
    }

    fun shareMedia(context: Context) {
        if (isShareEnabled()) {
            ShareHelper.handleAudioShareItem(context, this.audioComponent, AudioDetailController.getInstance().audio)
        }
    }

    fun isShareEnabled(): Boolean {
        var audio = AudioDetailController.getInstance().audio

        // Sharing needs non-live audio that has a non-empty URL.
        return !AudioDetailController.getInstance().isLive() && !audio?.url.isNullOrEmpty()
    }

    /**
     * Runs in two passes: first every playing flag is cleared, then the first Media whose id
     * matches is flagged. The return leaves the method at that first match, so duplicate ids stay
     * unflagged. If nothing matches, currentActiveItem keeps its old value.
     */
    fun setupQueue(data: List<Any>?) {
        data?.forEach {
            if (it is Media) {
                it.isCurrentlyPlaying = false
            }
        }

        data?.forEach {
            if (it is Media && it.id == currentActiveId) {
                it.isCurrentlyPlaying = true
                currentActiveItem = it
                return // Break out of the loop
            }
        }
    }

    /**
     * Items that are not Media, such as ads, are ignored.
     */
    override fun handleItemClick(item: Any) {
        (item as? Media)?.let { onClickNewItem.value = it }
    }
}
