/*
 * Wraps a single media-player SDK instance for game playback. playerInit gets the SDK with the
 * caller's listeners, attaches the player to the given UI and pushes freshly built playback
 * options. play then loads the current game's video with those options, followed by its metadata.
 * The SDK reference and the options are shared state across calls. Every control call goes through
 * sdk?.video or sdk?.ui, so calls made before a successful playerInit do nothing. Game,
 * playback-info and location data are read from GamePlayerViewModel each time a method runs.
 */
package com.vallavel.alliance.sdks.gameplayer.controller

import android.content.Context
import android.view.View
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.providers.GamePlayerProvider
import com.vallavel.alliance.sdks.gameplayer.util.GamePlayerUtils
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.jalvilix.androidsdk.integration.JalvilixConfig
import com.jalvilix.androidsdk.integration.JalvilixGlobals
import com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions
import com.jalvilix.androidsdk.integration.JalvilixSDK
import com.jalvilix.androidsdk.integration.JalvilixSDKException
import com.jalvilix.androidsdk.player.JalvilixPlayerUI
import org.json.JSONObject
import timber.log.Timber

class GamePlayerController {

    /**
     * Built by resetPlaybackOptions and set in playerInit, or in play if still null; play reuses
     * it rather than rebuilding it.
     */
    private var mPlaybackOptions: JalvilixPlaybackOptions? = null
    /**
     * Stays null if getInstance throws; then every sdk?. call is skipped and state() returns the
     * text "null".
     */
    private var sdk: JalvilixSDK? = null

    /**
     * Reflects only what toggleCC last set; it is never read back from the SDK.
     */
    var isCCOn = false

    fun playerInit(
        context: Context,
        videoEventListener: JalvilixGlobals.JalvilixVideoEventListener,
        dataEventListener: JalvilixGlobals.JalvilixDataEventListener,
        playerUI: JalvilixPlayerUI
    ) {
        // Only JalvilixSDKException is caught, and its trace is printed; other exception types
        // propagate. A failing step skips the rest, so if initPlayer throws, the options are never
        // pushed.
        try {
            sdk = JalvilixSDK.getInstance(
                context,
                videoEventListener,
                dataEventListener
            )

            // Logging into LogCat
            JalvilixConfig.logLevel = JalvilixConfig.LogLevel.info.ordinal

            Timber.d("ORIENTATION TIMER: internal grab sdk instance")

            // Initializing Player
            sdk?.video?.initPlayer(context, playerUI)

            //we reset to get us clean, this way if it was something from a closure state, it gets cleaned
            mPlaybackOptions = resetPlaybackOptions()
            // Pushed right after initPlayer so the new player starts from default options rather
            // than from leftover state.
            sdk?.video?.updatePlaybackOptions(mPlaybackOptions)

        } catch (exception: JalvilixSDKException) {
            exception.printStackTrace()
        }

    }

    /**
     *  Reset playback options to a default state so that playback does not resume from the last known state.
     */
    fun resetPlaybackOptions(): JalvilixPlaybackOptions {
        // videoInfo is edited in place on the object returned by getInstance, while customData is
        // replaced as a whole.
        val playbackOptions = JalvilixPlaybackOptions.getInstance()
        val videoInfo = playbackOptions.videoInfo

        videoInfo.autoplay = true

        val customData = JSONObject()

        // heartbeat
        val heartbeat = JSONObject()
        // Nullable view-model values: org.json's put with a null value removes the key, so missing
        // dma or game fields are simply absent from the heartbeat.
        heartbeat.put("dma", GamePlayerViewModel.getPlaybackInfo()?.dmaCode)
        heartbeat.put("mcpID", GamePlayerViewModel.getGame()?.gameData?.mcpPlaybackId)
        // These flags are stored as strings, not JSON booleans, as is length below.
        heartbeat.put("isAudio", "false")
        heartbeat.put("isVertical", "false")
        heartbeat.put("nfl_grant", "nfl:free:free")
        heartbeat.put("optimizedFor", GamePlayerUtils.getFormFactor())
        heartbeat.put("siteName", getSiteName())
        heartbeat.put("videoPageName", GamePlayerViewModel.getGame()?.gameData?.videoPageName)
        heartbeat.put("videoSiteSection", GamePlayerViewModel.getGame()?.gameData?.videoSiteSection)

        customData.put("heartbeat", heartbeat)
        customData.put("length", "-1")
        playbackOptions.customData = customData

        return playbackOptions
    }

    /**
     * Play the video
     */
    fun play(context: Context) {
        // Set User Location if present
        GamePlayerViewModel.getUserLocation()?.let { location ->
            setUserConfig(JalvilixConfig.UserInfo.latitude, location.latitude.toString())
            // Coordinates are written only when the view model has a location.
            setUserConfig(JalvilixConfig.UserInfo.longitude, location.longitude.toString())
        }

        // Covers play being called before playerInit has set the options.
        if (mPlaybackOptions == null) {
            mPlaybackOptions = resetPlaybackOptions()
        }
        sdk?.video?.load(
            GamePlayerViewModel.getGame()?.jalvilixVideoInfo,
            JalvilixGlobals.VideoType.VIDEO_TYPE_URL,
            mPlaybackOptions
        )

        // Metadata is handed over only after load has been called with the same game.
        sdk?.video?.newProgramMetadataAvailable(GamePlayerViewModel.getGame()?.jalvilixMetadata)
    }

    fun resume() {
        sdk?.video?.resume()
    }

    fun pause() {
        sdk?.video?.pause()
    }

    fun stop() {
        sdk?.video?.stop()
    }

    fun sdk(): JalvilixSDK? {
        return sdk
    }

    fun volume() : Int {
        // Scales the SDK's 0.0–1.0 volume to a percentage and truncates, e.g. 0.456f gives 45;
        // with no SDK it returns 0.
        return ((sdk?.video?.volume ?: 0.0f) * 100).toInt()
    }

    fun setVolume(progress: Int) {
        // Inverse of volume(): progress 75 becomes 0.75f. Nothing clamps the value, so callers
        // must keep it within 0–100.
        sdk?.video?.setVolume(progress.toFloat() / 100)
    }

    fun toggleCC(visibility: Int) {
        sdk?.ui?.cc?.setClosedCaptionVisibitility(visibility)

        // Any visibility other than View.VISIBLE, such as INVISIBLE or GONE, counts as captions
        // off.
        isCCOn = visibility == View.VISIBLE
    }

    /***
     *  hides the top and bottom control bars and removes the progress bar icon
     */
    fun disableControlBar() {
        sdk?.ui?.controlBar?.bottomView?.visibility = View.GONE
        sdk?.ui?.controlBar?.topView?.visibility = View.GONE
        // Passing null removes the progress bar icon.
        sdk?.ui?.player?.setProgressBarIcon(null)
    }

    private fun setUserConfig(key: JalvilixConfig.UserInfo, value: String) {
        GamePlayerProvider.instance().setUserConfig(key, value)
    }

    fun state(): String {
        // If the SDK, the status or its "state" entry is missing, toString on null yields the
        // string "null".
        return sdk?.video?.status?.get("state").toString()
    }

    private fun getSiteName(): String {
        var siteName = ""
        try {
            // Any exception during the lookup leaves the empty string as the result.
            siteName = ResourceProvider.getString(R.string.ADOBE_TEAM_CODE)
        } catch (e: Exception) {
            Timber.v("Context was null. Wtf")
        }

        return siteName
    }
}
