/*
 * Starts, resumes or reopens audio through the shared AudioDetailController singleton, either as a
 * live stream from the persona's "live_audio_player" component or as a Media item fetched by id
 * over GraphQL. Each path first compares the requested id or URL with the controller's current
 * audioDetails. If they match, the code only resumes a PAUSED player. If they differ, it finishes
 * the current playback, plays the new details and registers an analytics tracker that dispatches
 * MediaConsumedAnalyticsAction to the main store. launchAudioDetailActivityForResume reopens the
 * player screen from the deep link held on the current details.
 */
package com.vallavel.alliance.components.audioplayer.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.helpers.AudioDetails
import com.vallavel.alliance.components.audioplayer.interfaces.AudioAnalyticsTracker
import com.vallavel.alliance.content.MediumQuery
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.PackageUtils
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloCallback
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import timber.log.Timber

object AllianceAudio {

    /**
     * Used to launch or resume an audio stream from another call
     */
    fun playOrResumeWithArgs(args: Bundle, callback: () -> Unit) {
        // The "is_audio_stream" flag picks the live path, where the callback runs at once; the
        // on-demand path may have to fetch the item first, so it receives the callback and decides
        // when to run it.
        if (args.getBoolean("is_audio_stream")) {
            setupLiveAudioStream(args)
            callback.invoke()
        } else {
            setupAudioPlaybackStreamWithArgs(args, callback)
        }
    }

    /**
     * Used to start or resume a live audio stream
     */
    fun setupLiveAudioStream(args: Bundle) {
        var liveComponent = AppPersonaProvider.getCurrentPersona().component(
            "live_audio_player")
        // If the current persona has no live_audio_player component, nothing is played or resumed.
        liveComponent?.let {
            var liveStreamUrl = args.getString("audio_stream_url")
            // A blank URL in the args falls back to the component's configured "audio_stream_url".
            if (liveStreamUrl.isNullOrBlank()) {
                liveStreamUrl = it.getStringConfiguration("audio_stream_url")
            }

            // When there is no URL, or it equals the URL already loaded, a paused player is
            // resumed and a playing one is left untouched; nothing new is started.
            if (liveStreamUrl.isNullOrEmpty() || AudioDetailController.getInstance()
                    .audioDetails?.audioUrl == liveStreamUrl) {
                if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED) {
                    AudioDetailController.getInstance().resume()
                }
                return
            }

            AudioDetailController.getInstance().finish()

            var currentAudioComponent = AppPersonaProvider.getCurrentPersona().component("live_audio_player")
            liveStreamUrl?.let {
                // The stream URL is used as the id, the media URL and the analytics id. Both
                // titles come from the component's "audio_stream_title" or, failing that, the
                // localized live-stream string.
                var liveAudioDetails = AudioDetails(
                    liveStreamUrl.toString(),
                        currentAudioComponent?.getStringConfigurationOrNull("audio_stream_title") ?: LanguageProvider.getString(R.string.live_audio_stream),
                    liveStreamUrl.toString(),
                        currentAudioComponent?.getStringConfigurationOrNull("default_image"),
                    true,
                    liveStreamUrl.toString(),
                        currentAudioComponent?.getStringConfigurationOrNull("audio_stream_title") ?: LanguageProvider.getString(R.string.live_audio_stream),
                    args.getString("name", ""))

                AudioDetailController.getInstance().play(liveAudioDetails)
                // Without a "name" arg, the AudioDetails get an empty track name while the
                // analytics tracker gets "Live Audio Player".
                addLiveAudioAnalyticsListener(liveAudioDetails, args.getString("name", "Live Audio Player"))
            }
        }
    }

    /**
     * Used to setup, resume or continue media object audio playback
     */
    fun setupAudioPlaybackStreamWithArgs(args: Bundle, callback: () -> Unit = {}) {
        var audioId = args.getString("audio_id", "")

        // An empty audio_id means there is nothing to fetch, so the else branch only resumes a
        // paused player and invokes the callback.
        if (!audioId.isNullOrEmpty()) {
            //Check if already playing audio from id
            val audioDetails = AudioDetailController.getInstance().audioDetails
            if (audioDetails?.id == audioId) {
                if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED) {
                    AudioDetailController.getInstance().resume()
                }
                callback.invoke()
                return
            }

            // The callback runs only after the fetch returns a Media and playback starts. If the
            // request fails or finds no media, the callback is never invoked.
            getAudioObject(audioId) {
                playAudioObject(it, args.getString("name", ""))
                callback.invoke()
            }
        } else {
            if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED) {
                AudioDetailController.getInstance().resume()
            }
            callback.invoke()
        }
    }

    /**
     * Unlike the Bundle path, the Media is already at hand, so nothing is fetched and no callback
     * is involved; a different id always replaces the current playback.
     */
    fun playOrResumeWithMediaObject(audio: Media, trackName: String = "") {
        val audioDetails = AudioDetailController.getInstance().audioDetails
        if (audioDetails?.id != audio.id) {
            playAudioObject(audio, trackName)
        } else if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED) {
            AudioDetailController.getInstance().resume()
        }
    }

    /**
     * Used to start a media object audio stream
     */
    private fun playAudioObject(audio: Media, trackName: String = "") {
        val audioDetails = AudioDetails(audio.id, audio.title, audio.mediaUrl, audio.imageUrl,
                audio.isInProgress, audio.analyticsId,
            audio.analyticsTitle, trackName)
        // An existing deep link is carried over with every occurrence of the old id swapped for
        // the new one, so switching from id "123" to "456" turns ".../audio/123" into
        // ".../audio/456".
        if (AudioDetailController.getInstance().audioDetails?.deepLink != null){
            AudioDetailController.getInstance().audioDetails?.id?.let {
                audioDetails.deepLink =
                    AudioDetailController.getInstance().audioDetails?.deepLink?.replace(it, audio.id)
            }
        }
        // The deep link is derived from the old details before finish(), and the new Media is set
        // on the controller before play() starts the new details.
        AudioDetailController.getInstance().finish()
        AudioDetailController.getInstance().audio = audio

        AudioDetailController.getInstance()
                .play(audioDetails)

        addAnalyticsListener(audio, trackName)
    }

    /**
     * Queries AUDIO media by id for the current persona's league and team codes. The handler runs
     * only when the response has data, that data has media, and boxing it yields a Media; every
     * other outcome is only logged. Handler() binds delivery to the calling thread's Looper, so
     * this must be called from a thread that has one.
     */
    private fun getAudioObject(id: String, handler : (Media) -> Unit){
        DataProvider.getContentGraphClient().query(
            MediumQuery(
                MediaType.AUDIO,
                    AppPersonaProvider.getCurrentPersona().getLeagueCodeNN(),
                    AppPersonaProvider.getCurrentPersona().getTeamCodeNN(),
                id
            )
        ).enqueue(
            ApolloCallback(
                object : ApolloCall.Callback<MediumQuery.Data>() {
                    override fun onResponse(response: Response<MediumQuery.Data>) {
                        response.data?.let { data ->
                            data.getMedia?.let { audio ->
                                val convertedAudio: Media? = ConversionUtil.box(audio) as? Media
                                convertedAudio?.let {
                                    handler.invoke(it)
                                } ?: run {
                                    Timber.w("No audio found with id $id")
                                }

                            }
                        }
                    }

                    override fun onFailure(e: ApolloException) {
                        Timber.i("***********Error $e");
                    }
                },
                Handler()
            )
        )
    }

    /**
     * Each ten-second tick from the controller dispatches a fixed 10 seconds consumed plus the
     * position divided by 1000 using integer division, so 65400 becomes 65; a null position is
     * sent as 0.
     */
    private fun addAnalyticsListener(audio: Media, trackName: String = "") {

        AudioDetailController.getInstance().registerAnalyticsTracker(object : AudioAnalyticsTracker {
            override fun onTenSecondsConsumed(timeConsumed: Int) {
                CoreModule.mainStore.dispatch(MediaConsumedAnalyticsAction(
                        audio.analyticsId,
                        trackName,
                        audio.analyticsTitle,
                        TrackingContentType.audio,
                        audio,
                        10,
                        AudioDetailController.getInstance().position.value?.div(1000)
                                ?: 0))
            }
        })
    }


    /**
     * Used to start live audio stream analytics
     */
    private fun addLiveAudioAnalyticsListener(details: AudioDetails, trackName: String = "") {

        // Same dispatch as the on-demand tracker, but the ids and titles come from the
        // AudioDetails and the Media argument is null.
        AudioDetailController.getInstance().registerAnalyticsTracker(object : AudioAnalyticsTracker {
            override fun onTenSecondsConsumed(timeConsumed: Int) {
                CoreModule.mainStore.dispatch(MediaConsumedAnalyticsAction(
                    details.analyticsId,
                    trackName,
                    details.analyticsTitle,
                    TrackingContentType.audio,
                        null,
                    10,
                    AudioDetailController.getInstance().position.value?.div(1000)
                        ?: 0))
            }
        })
    }

    /**
     * Does nothing when the current details have no deep link. The "is_audio_stream" extra is the
     * flag playOrResumeWithArgs reads to choose the live path, and "is_resume" marks the launch as
     * a resume.
     */
    fun launchAudioDetailActivityForResume(context: Context){
        AudioDetailController.getInstance().audioDetails?.deepLink?.let { deepLink ->
            val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(
                deepLink
            ))
            intent.putExtra("is_resume", true)
            if (AudioDetailController.getInstance().audioDetails?.isLive == true) {
                intent.putExtra("is_audio_stream", true)
            }

            PackageUtils.safeLaunchIntent(context, intent)
        }
    }
}
