/*
 * Manages one streaming SDK session for the app's camera channels. It lazily builds a channel
 * express object from an auth token and user settings, exposes its session id and collected SDK
 * logs, and turns a list of channels into VideoChannel objects with per-view bandwidth limits.
 * Callers start with waitForPCast, which creates the session if needed, and call getVideoChannels
 * once the session is online. Created VideoChannel objects stay in an internal list until
 * release(). dispose() drops the SDK objects, so the next waitForPCast builds a new session.
 */
package co.ix.vzmve.repository

import android.content.Context
import co.ix.vzmve.model.BandwidthLimit
import co.ix.vzmve.model.Channel
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.model.bootstrap.PlayoutDelay
import co.ix.vzmve.model.bootstrap.bitrate.Bitrates
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.settings.VmcUserSettings
import com.brameren.common.RequestStatus
import com.brameren.environment.android.AndroidContext
import com.brameren.express.ChannelExpress
import com.brameren.express.ChannelExpressFactory
import com.brameren.express.PCastExpress
import com.brameren.express.PCastExpressFactory
import com.brameren.express.PCastExpressOptions
import com.brameren.express.RoomExpressFactory
import com.pelvatix.util.LogUtils
import timber.log.Timber

/**
 * Minimum console log level handed to the SDK when the options are built.
 */
private const val PHENIX_CONSOLE_LOG_LEVEL_DEBUG = "debug"
// for first 5 cameras
private const val LIMITED_CARRIER_CAMERAS_AMOUNT = 5
/**
 * Converts the playout delay from settings, given in seconds, to milliseconds.
 */
private const val MILLIS_IN_SECOND = 1000.0

class ChannelExpressRepository(
    private val context: Context,
    val userSettings: VmcUserSettings,
    val orientationManager: OrientationManager
) {

    /**
     * Both are null until initializeChannelExpress succeeds and again after dispose();
     * pCastExpress is always the one belonging to the channel express it was created with.
     */
    private var channelExpress: ChannelExpress? = null
    private var pCastExpress: PCastExpress? = null
    /**
     * Collects every VideoChannel created by getVideoChannels across calls; only release() empties
     * it.
     */
    private val videoChannels = mutableListOf<VideoChannel>()

    fun waitForPCast(authenticationToken: String, callback: () -> Unit) {
        LogUtils.dPhenixVideo("Waiting for pCast")
        // Initialization happens only on the first call or after dispose(); if creation fails,
        // pCastExpress stays null and the callback is never invoked.
        if (this.pCastExpress == null) {
            initializeChannelExpress(authenticationToken)
        }
        pCastExpress?.waitForOnline {
            LogUtils.dPhenixVideo("pCast is online")
            callback()
        }
    }

    fun dispose() {
        LogUtils.dPhenixVideo("Dispose pCastExpress")
        pCastExpress?.dispose()
        pCastExpress = null
        channelExpress?.dispose()
        channelExpress = null
    }

    /**
     * Returns an empty string rather than null when no session exists yet or after dispose().
     */
    fun getSessionId(): String {
        return pCastExpress?.pCast?.sessionId ?: run {
            LogUtils.dPhenixVideo("sessionId is null")
            ""
        }
    }

    fun getVideoChannels(channels: List<Channel>, isAllowedCarrier: Boolean, playoutDelay: PlayoutDelay? = null): List<VideoChannel> {
        // The delay is forwarded only when the settings ask for it to be adjusted; for example,
        // playoutDelay 3 with the flag true becomes 3000, while a missing value or a false flag
        // yields null.
        val adjustedPlayoutDelay: Long? = playoutDelay?.playoutDelay.let { value ->
            if (playoutDelay?.adjustPhenixPlayoutDelay == true) {
                value?.let { (it * MILLIS_IN_SECOND).toLong() }
            } else {
                null
            }
        }

        // With no channel express (before initialization or after dispose()), no channels are
        // created and the list is returned unchanged.
        channelExpress?.let {
            val videoChannels = if (isAllowedCarrier) {
                mapToVideoChannels(channels, it, adjustedPlayoutDelay)
            } else {
                mapToLimitedVideoChannels(channels, it, adjustedPlayoutDelay)
            }
            this.videoChannels.addAll(videoChannels)
        }
        // Returns the whole accumulated list, so channels from earlier calls are included until
        // release() is called.
        return videoChannels
    }

    /**
     * Used when the carrier is not allowed: channels are sorted by order, only the first five are
     * kept, and the alternative limit fields are read. Any missing limitation group or value falls
     * back to -1, and missing settings fall back to an empty Bitrates().
     */
    private fun mapToLimitedVideoChannels(channels: List<Channel>, currentChannelExpress: ChannelExpress, adjustedPlayoutDelay: Long?): List<VideoChannel> {
        val limitations = userSettings.bitrateLimitations ?: Bitrates()

        return channels.sortedBy { channel -> channel.order }
            .take(LIMITED_CARRIER_CAMERAS_AMOUNT)
            .mapIndexed { index, channel ->
                VideoChannel(
                    channelExpress = currentChannelExpress,
                    channel = channel,
                    isPortraitInitOrientation = orientationManager.isPortraitCurrentOrientation(),
                    playoutDelay = adjustedPlayoutDelay,
                    heroBandwidthLimit = BandwidthLimit(
                        live = limitations.hero?.nonVerizonLive ?: -1,
                        replay = limitations.hero?.nonVerizonReplay ?: -1
                    ),
                    thumbnailBandwidthLimit = BandwidthLimit(
                        live = limitations.thumbnails?.nonVerizonLive ?: -1,
                        replay = limitations.thumbnails?.nonVerizonReplay ?: -1
                    ),
                    fullscreenBandwidthLimit = BandwidthLimit(
                        live = limitations.fullscreen?.nonVerizonLive ?: -1,
                        replay = limitations.fullscreen?.nonVerizonReplay ?: -1
                    ),
                    backgroundBandwidthLimit = BandwidthLimit(
                        live = limitations.background?.nonVerizonLive ?: -1,
                        replay = limitations.background?.nonVerizonReplay ?: -1
                    )
                ).apply {
                    // After sorting, only the lowest-order channel is marked as the main rendered
                    // one, and every channel starts muted.
                    isMainRendered = index == 0
                    muteAudio()
                }
            }
    }

    /**
     * Works like the limited variant but keeps every channel and reads the other set of limit
     * fields.
     */
    private fun mapToVideoChannels(channels: List<Channel>, currentChannelExpress: ChannelExpress, adjustedPlayoutDelay: Long?): List<VideoChannel> {
        val limitations = userSettings.bitrateLimitations ?: Bitrates()

        return channels.sortedBy { channel -> channel.order }
            .mapIndexed { index, channel ->
                VideoChannel(
                    channelExpress = currentChannelExpress,
                    channel = channel,
                    isPortraitInitOrientation = orientationManager.isPortraitCurrentOrientation(),
                    playoutDelay = adjustedPlayoutDelay,
                    heroBandwidthLimit = BandwidthLimit(
                        live = limitations.hero?.verizonLive ?: -1,
                        replay = limitations.hero?.verizonReplay ?: -1
                    ),
                    thumbnailBandwidthLimit = BandwidthLimit(
                        live = limitations.thumbnails?.verizonLive ?: -1,
                        replay = limitations.thumbnails?.verizonReplay ?: -1
                    ),
                    fullscreenBandwidthLimit = BandwidthLimit(
                        live = limitations.fullscreen?.verizonLive ?: -1,
                        replay = limitations.fullscreen?.verizonReplay ?: -1
                    ),
                    backgroundBandwidthLimit = BandwidthLimit(
                        live = limitations.background?.verizonLive ?: -1,
                        replay = limitations.background?.verizonReplay ?: -1
                    )
                ).apply {
                    isMainRendered = index == 0
                    muteAudio()
                }
            }
    }

    /**
     * Releases each created channel and empties the list, so the next getVideoChannels starts from
     * an empty list.
     */
    fun release() {
        videoChannels.forEach { it.release() }
        videoChannels.clear()
    }

    fun collectLogs(collectionCallback: (String?) -> Unit) {
        val channelExpress = this.channelExpress
        // The session is reached through the channel express's room express rather than the
        // pCastExpress field.
        val pCastExpress = channelExpress?.roomExpress?.pCastExpress
        val pCast = pCastExpress?.pCast
        if (pCast != null) {
            // The callback receives null on any non-OK status or when there is no session, and
            // otherwise the collected log text.
            pCast.collectLogMessages { sender, status, logs ->
                if (status != RequestStatus.OK) {
                    LogUtils.dPhenixVideo("Collection logs error, request status: ${status.name}")
                    collectionCallback(null)
                } else {
                    collectionCallback(logs)
                }
            }
        } else {
            LogUtils.dPhenixVideo("Collection logs error: pCast is null")
            collectionCallback(null)
        }
    }

    private fun initializeChannelExpress(authenticationToken: String) {
        LogUtils.dPhenixVideo("ChannelExpress initializing started")
        // The Android context is registered with the SDK before any options are built.
        AndroidContext.setContext(context)
        val pCastExpressOptions = PCastExpressFactory.createPCastExpressOptionsBuilder()
            .withAuthenticationToken(authenticationToken)
            .withMinimumConsoleLogLevel(PHENIX_CONSOLE_LOG_LEVEL_DEBUG)
        // A configured backend URL overrides the SDK's default endpoint; otherwise no URI is set.
        if (userSettings.backendUrl != null) {
            pCastExpressOptions.withPCastUri(userSettings.backendUrl!!)
        }
        pCastExpressOptions.withUnrecoverableErrorCallback(object: PCastExpressOptions.UnrecoverableErrorCallback {

            // Unrecoverable SDK errors are only logged here, and no repository state is reset.
            override fun onEvent(status: RequestStatus, description: String) {
                Timber.e("Unrecoverable error in PhenixSDK. Error status: [$status]. Description: [$description]")
            }
        })

        // The options are nested: the pcast options go into the room options, which go into the
        // channel options.
        val roomExpressFactory = RoomExpressFactory.createRoomExpressOptionsBuilder()
            .withPCastExpressOptions(pCastExpressOptions.buildPCastExpressOptions())
            .buildRoomExpressOptions()
        val expressOptions = ChannelExpressFactory.createChannelExpressOptionsBuilder()
            .withRoomExpressOptions(roomExpressFactory)
            .buildChannelExpressOptions()

        // Any previous room express is disposed before a new channel express is created.
        this.channelExpress?.roomExpress?.dispose()
        // On a null result, both fields keep their previous values and only an error is logged.
        ChannelExpressFactory.createChannelExpress(expressOptions)?.let {
            this.channelExpress = it
            this.pCastExpress = it.pCastExpress
            LogUtils.dPhenixVideo("ChannelExpress initialized")
        } ?: run {
            Timber.e("Unrecoverable error in PhenixSDK")
            LogUtils.dPhenixVideo("Unrecoverable error in PhenixSDK")
        }
    }
}
