/*
 * Runs one audio item in the background and exposes it through a media session, a foreground
 * notification and audio focus handling. onCreate builds the session; onStartCommand either passes
 * a media-button intent to that session, or takes audio focus, resolves the URL and sets up the
 * player in initMediaPlayer. Playback state published on the session reaches
 * MediaControllerCallback, which starts or stops foreground mode and rebuilds the notification.
 * State such as position, audio state and the session controller is shared through the
 * AudioDetailController singleton. getNotification needs initMediaPlayer to have assigned
 * notificationBuilder first.
 */
package com.vallavel.alliance.components.audioplayer

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.core.app.NotificationManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.vallavel.alliance.components.audioplayer.controllers.AllianceAudioPlayer
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController.AudioState
import com.vallavel.alliance.components.audioplayer.interfaces.AudioFinishedListener
import com.vallavel.alliance.components.audioplayer.utils.NotificationBuilder
import com.vallavel.alliance.components.audioplayer.utils.PlaylistUtility
import com.vallavel.alliance.sys.providers.UriProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One object acts both as the media browser service and as the focus listener handed to
 * requestAudioFocus, so focus changes arrive in onAudioFocusChange below.
 */
class AudioService :
    MediaBrowserServiceCompat(),
    AudioManager.OnAudioFocusChangeListener {
    /**
     * A single instance, so the object registered on the controller in initMediaPlayer is the same
     * one unregistered in onDestroy.
     */
    private val controllerCallback = MediaControllerCallback()
    /**
     * Null until initMediaPlayer resolves a URL; it is replaced there after the previous receiver
     * is unregistered, and MediaControllerCallback registers or unregisters it as the playback
     * state changes.
     */
    private var becomingNoisyReceiver: BecomingNoisyReceiver? = null
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Used only for the initial state in onCreate; later states come from updatedState, which
     * builds a fresh state without these actions.
     */
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    /**
     * Set on the first requestAudioFocus; while still null, removeAudioFocus returns false without
     * calling the system.
     */
    private var audioManager: AudioManager? = null
    private lateinit var notificationBuilder: NotificationBuilder
    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * Tracks whether startForeground has run since the last stop, so the non-playing branch calls
     * stopForeground only once per foreground period.
     */
    private var isForegroundService = false

    // region Lifecycle
    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Called by the system when the service is first created. Do not call this method directly.
     */
    override fun onCreate() {
        super.onCreate()

        // Tapping the session's UI opens the audio_detail deep link; SINGLE_TOP reuses that
        // activity when it is already on top instead of stacking a copy.
        val mediaButtonIntent: Intent = Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("audio_detail"))
        mediaButtonIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent = PendingIntent.getActivity(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE)

        val mediaSessionInternal = MediaSessionCompat(baseContext, "alliance_audio_service")
        mediaSessionInternal.setSessionActivity(pendingIntent)
        // The session must be active to receive media buttons and transport controls.
        mediaSessionInternal.isActive = true
        mediaSessionInternal.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS,
        )
        stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE,
            )
        mediaSessionInternal.setPlaybackState(stateBuilder.build())

        mediaSession = mediaSessionInternal

        // Publishing the token lets media browser clients that bind with the browser action reach
        // this session.
        this.sessionToken = mediaSession.sessionToken
    }

    /**
     * The service is being stopped, either from intent handler or because the app is being unloaded.
     * Do all the cleanup here.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAudioFocus()
        // Unregistered before the session is released, so no further state changes reach
        // updateNotification.
        AudioDetailController.instance.controller?.unregisterCallback(controllerCallback)
        mediaSession.isActive = false
        mediaSession.release()
        // Cancels any coroutine still pending from initMediaPlayer, so it cannot touch the
        // released session afterwards.
        serviceJob.cancel()
        becomingNoisyReceiver?.unregister()
    }

    /**
     * Browsing is not supported, so no children are sent.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        // Sending null tells the browser there are no children for any parentId.
        result.sendResult(null)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // A non-null result means the intent carried a media key event, which has now been
        // dispatched to the session; that path skips focus and player setup.
        val handler = MediaButtonReceiver.handleIntent(mediaSession, intent)

        if (handler != null) {
            return super.onStartCommand(intent, flags, startId)
        }

        // removeAudioFocus first then after that call request Audio focus
        removeAudioFocus()

        // When focus is refused, the service stops before any player work starts.
        if (!requestAudioFocus()) {
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        // The listener registered next pauses playback and stops the service when the controller
        // reports the end of the audio. initMediaPlayer wires that report to the player's
        // completion.
        initMediaPlayer()
        val audioDetailController = AudioDetailController.instance
        audioDetailController.registerAudioListener(object : AudioFinishedListener {
            override fun onAudioFinished() {
                AudioDetailController.instance.pause()
                stopSelf()
                stopForeground(true)
            }
        })

        return super.onStartCommand(intent, flags, startId)
    }
    // endregion Lifecycle

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        /**
         * A metadata change reuses the controller's current playback state, so the notification is
         * rebuilt even when the state itself has not changed.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            AudioDetailController.instance.controller?.let { mediaController ->
                mediaController.playbackState?.let { state ->
                    serviceScope.launch {
                        updateNotification(state)
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state == null) {
                return
            }

            // Work is posted through serviceScope, so it runs on the main thread and is dropped
            // once onDestroy cancels the job.
            serviceScope.launch {
                updateNotification(state)
            }
        }

        fun updateNotification(state: PlaybackStateCompat) {
            val updatedState = state.state

            // Skip building a notification when state is "none" or metadata is null.
            val notification = if (mediaSession.controller.metadata != null && updatedState != PlaybackStateCompat.STATE_NONE) {
                getNotification()
            } else {
                null
            }
            when (updatedState) {

                // These five states keep the service in the foreground. For example, STATE_PAUSED
                // still shows the notification so the user can resume from it.
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_REWINDING,
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_FAST_FORWARDING,
                -> {
                    becomingNoisyReceiver?.register()
                    notification?.let {
                        // The typed overload is used only above API 29. On API 29 itself, the
                        // two-argument call is made.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            // The same notification id is used in both calls, so each update
                            // replaces the existing notification instead of adding a new one.
                            startForeground(45881, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                        } else {
                            startForeground(45881, it)
                        }

                        if (!isForegroundService) {
                            isForegroundService = true
                        }
                    }
                }
                else -> {
                    // Reached for every other state, such as STATE_STOPPED, STATE_NONE or
                    // STATE_ERROR.
                    becomingNoisyReceiver?.unregister()

                    if (isForegroundService) {
                        // Passing false leaves the notification on screen after leaving the
                        // foreground.
                        stopForeground(false)
                        isForegroundService = false

                        // Without a notification to show, remove it as well.
                        if (notification == null) {
                            stopForeground(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clients that bind without the browser action get this binder and can reach the service
     * directly, for example to call killSelf.
     */
    inner class LocalBinder : Binder() {
        val service: AudioService
            get() = this@AudioService
    }

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others; onDestroy
     * cancels it as a whole.
     */
    private val serviceJob = SupervisorJob()
    /**
     * Uses the main dispatcher, so launched blocks can touch the session and call startForeground.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    private val iBinder = LocalBinder()

    // A media browser binds with the browser service action and gets the session's binder.
    override fun onBind(intent: Intent): IBinder =
        if (intent.action == MediaBrowserServiceCompat.SERVICE_INTERFACE) super.onBind(intent) else iBinder

    /**
     * Installed on the session only by initMediaPlayer. Each state it publishes reaches
     * controllerCallback.onPlaybackStateChanged, which refreshes the notification.
     */
    private val sessionCallback = object : MediaSessionCompat.Callback() {

        override fun onPlay() {
            mediaSession.setPlaybackState(updatedState(PlaybackStateCompat.STATE_PLAYING))

            super.onPlay()
        }

        override fun onPause() {
            mediaSession.setPlaybackState(updatedState(PlaybackStateCompat.STATE_PAUSED))

            super.onPause()
        }

        override fun onStop() {
            mediaSession.setPlaybackState(updatedState(PlaybackStateCompat.STATE_NONE))
            AudioDetailController.instance.audioState.value = AudioState.STOPPED

            super.onStop()
        }

        override fun onSeekTo(pos: Long) {

            // A null position counts as 0. For example, at 30000, seeking to 20000 reports
            // REWINDING, while seeking to 40000 or to 30000 reports FAST_FORWARDING.
            if ((AudioDetailController.instance.position.value?.toLong() ?: 0L) > pos) {
                mediaSession.setPlaybackState(updatedState(PlaybackStateCompat.STATE_REWINDING))
            } else {
                mediaSession.setPlaybackState(updatedState(PlaybackStateCompat.STATE_FAST_FORWARDING))
            }

            super.onSeekTo(pos)
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            // Keys are mapped here only on API 23 and later; on older devices only the default
            // handling below applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaButtonEvent != null) {
                    val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    when (keyEvent?.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            AudioDetailController.instance.pause()
                        }
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            AudioDetailController.instance.resume()
                        }
                        KeyEvent.KEYCODE_MEDIA_STOP -> {
                            AudioDetailController.instance.finish()
                        }
                        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                            // Seeks 10000 ahead of the current position, so 45000 becomes 55000.
                            // When the position is unknown, it seeks to 0; rewind below works the
                            // same way with a subtraction.
                            AudioDetailController.instance.seek(AudioDetailController.instance.position.value?.let { it + 10000 } ?: 0)
                        }
                        KeyEvent.KEYCODE_MEDIA_REWIND -> {
                            AudioDetailController.instance.seek(AudioDetailController.instance.position.value?.let { it - 10000 } ?: 0)
                        }
                    }
                }
            }
            // The default handling still runs after the mapping above, so the session can also
            // dispatch the key to the transport callbacks.
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }

    fun getNotification(): Notification {
        // Precondition: initMediaPlayer must have assigned notificationBuilder, or reading the
        // lateinit property throws UninitializedPropertyAccessException.
        return notificationBuilder.buildNotification(mediaSession.sessionToken)
    }

    private fun updatedState(playbackState: Int): PlaybackStateCompat {
        // Requires a non-null position value, since !! throws otherwise. Speed is fixed at 1.
        return PlaybackStateCompat.Builder()
            .setState(playbackState, AudioDetailController.instance.position.value!!.toLong(), 1F).build()
    }

    private fun initMediaPlayer() {
        mediaSession.setCallback(sessionCallback)

        // Resolves the URL off the main thread; a .pls link is replaced by its first entry,
        // or null when the playlist is empty.
        serviceScope.launch {
            // A null audioUrl on the details yields null here, which leads to the stop branch
            // below.
            var audioUrl: String? = withContext(Dispatchers.IO) {
                var result: String? = AudioDetailController.instance.audioDetails?.audioUrl

                result?.let { url ->
                    if (url.contains(".pls")) {
                        result = PlaylistUtility.parsePLS(url).firstOrNull()
                    }
                }

                result
            }

            if (audioUrl != null) {
                // The listeners are attached before initialize, so preparation and completion
                // events of this URL reach them.
                AllianceAudioPlayer.initMediaPlayerIfNeeded()

                AllianceAudioPlayer.mediaPlayer?.setOnCompletionListener {
                    AudioDetailController.instance.notifyFinished()
                }

                AllianceAudioPlayer.mediaPlayer?.setOnPreparedListener {
                    // A duration of -1 marks the item as live, meaning the stream has no known
                    // length.
                    AudioDetailController.instance.audioDetails?.isLive = AllianceAudioPlayer.mediaPlayer?.duration == -1
                    AudioDetailController.instance.length.value = AllianceAudioPlayer.mediaPlayer?.duration
                    // play() has already marked the audio PLAYING, so resume() alone would not start it.
                    AllianceAudioPlayer.play()
                    AudioDetailController.instance.resume()
                }

                AllianceAudioPlayer.initialize(audioUrl!!)

                val metadata = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, AudioDetailController.instance.audioDetails?.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, AudioDetailController.instance.audioDetails?.title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (AllianceAudioPlayer.mediaPlayer?.duration ?: 0).toLong())
                    .build()
                mediaSession.setMetadata(metadata)

                // Sharing the session controller lets the same controller carry controllerCallback
                // here and have it unregistered in onDestroy.
                AudioDetailController.instance.controller = mediaSession.controller
                AudioDetailController.instance.controller?.registerCallback(controllerCallback)
                AudioDetailController.instance.position.value = 0

                stopForeground(true)

                // getNotification works only after this assignment.
                notificationBuilder = NotificationBuilder(this@AudioService)
                notificationManager = NotificationManagerCompat.from(this@AudioService)
                becomingNoisyReceiver?.unregister()
                // The new receiver is bound to the current session token; controllerCallback
                // registers it during playing-type states and unregisters it otherwise.
                becomingNoisyReceiver = BecomingNoisyReceiver(this@AudioService, mediaSession.sessionToken)
            } else {
                // With no playable URL, the service stops and the controller's audio details are
                // cleared.
                stopSelf()
                stopForeground(true)
                AudioDetailController.instance.clear()
            }
        }
    }

    private fun requestAudioFocus(): Boolean {
        // Uses the stream-based focus request for music with a full, non-transient gain. The
        // result counts as granted only on AUDIOFOCUS_REQUEST_GRANTED.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        return audioManager?.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN,
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun removeAudioFocus(): Boolean {
        // Returns false when no audioManager has been set yet, because null never equals the
        // granted code.
        return audioManager?.abandonAudioFocus(this) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Returns an empty root; browsing is not used in this implementation.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): BrowserRoot? {
        // A non-null root lets clients connect; the null extras mean no hints are returned.
        return BrowserRoot("empty_root_id", null)
    }

    /**
     * Leaves the foreground and removes the notification before asking the system to stop the
     * service.
     */
    fun killSelf() {
        stopForeground(true)
        stopSelf()
    }

    // region Audio Focus
    /**
     * Handles audio focus when playing a sound file
     * @param focusChange the type of focus change, one of [AudioManager.AUDIOFOCUS_GAIN],
     * [AudioManager.AUDIOFOCUS_LOSS], [AudioManager.AUDIOFOCUS_LOSS_TRANSIENT]
     * and [AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK].
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // Both permanent and transient loss end playback through finish. Ducking only lowers the
        // volume. A gain resumes only from PAUSED, then restores the volume in every case.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                AudioDetailController.instance.finish()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                AudioDetailController.instance.finish()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                AudioDetailController.instance.lossVolume()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (AudioDetailController.instance.audioState.value == AudioState.PAUSED) {
                    AudioDetailController.instance.resume()
                }
                AudioDetailController.instance.gainVolume()
            }
        }
    }
}
// endregion Audio Focus
