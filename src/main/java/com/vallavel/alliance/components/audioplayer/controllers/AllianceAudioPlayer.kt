/*
 * Holds one process-wide MediaPlayer and reports its state changes to MediaTracker. The expected
 * order is initMediaPlayerIfNeeded, then initialize with a source, then play, pause or seek. Each
 * player call is skipped while the player is null. stop releases the player, so the next playback
 * needs initMediaPlayerIfNeeded and initialize again.
 */
package com.vallavel.alliance.components.audioplayer.controllers

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * [AllianceAudioPlayer] Object that creates and manages a static media player instance.
 */
object AllianceAudioPlayer {

    var mediaPlayer: MediaPlayer? = null
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .setUsage(AudioAttributes.USAGE_MEDIA)
        .build()

    val completeListener = MediaPlayer.OnCompletionListener {
        MediaTracker.complete()
    }

    val duration get() =
        mediaPlayer?.duration?.toLong() ?: 0L

    fun play() {
        // The isPlaying guard means a second play call on a running player neither restarts it nor
        // logs another play event.
        mediaPlayer?.let { mp ->
            if (!mp.isPlaying) {
                mp.start()
                MediaTracker.play()
            }
        }
    }

    fun initialize(source: String) {
        try {
            // setDataSource runs on the Default dispatcher while the calling thread blocks until
            // it returns. prepareAsync then prepares in the background. Any of the four caught
            // exceptions is logged and swallowed, which leaves the player unprepared.
            runBlocking(Dispatchers.Default) {
                mediaPlayer?.setDataSource(source)
            }
            mediaPlayer?.prepareAsync()
        } catch (exception: IOException) {
            Timber.e(exception, "Failed to initialize Alliance media player.")
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Failed to initialize Alliance media player.")
        } catch (exception: SecurityException) {
            Timber.e(exception, "Failed to initialize Alliance media player.")
        } catch (exception: IllegalStateException) {
            Timber.e(exception, "Failed to initialize Alliance media player.")
        }
    }

    fun initMediaPlayerIfNeeded() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(audioAttributes)
                isLooping = false
            }
        }

        // The listener is attached again on every call, including after stop has cleared it.
        mediaPlayer?.setOnCompletionListener(completeListener)
    }

    fun pause() {
        mediaPlayer?.let { mp ->
            if (mp.isPlaying) {
                mp.pause()
                MediaTracker.pause()
            }
        }
    }

    fun stop() {
        // The completion listener is removed first so that MediaTracker.complete cannot fire
        // during teardown. MediaTracker end and clear run even when no player exists.
        mediaPlayer?.setOnCompletionListener(null)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        MediaTracker.end()
        MediaTracker.clear()
        mediaPlayer = null
    }

    fun seek(position: Int) {
        mediaPlayer?.seekTo(position)
    }

    val isActive get() =
        try { mediaPlayer != null } catch (e:IllegalStateException) { false }

}
