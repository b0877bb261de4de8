/*
 * Builds a transient-gain audio focus request for media playback when DimensionUtils.isAtLeastO()
 * holds, and asks the system AudioManager for it on each updateFocus call. The media3
 * audioAttributes use the same usage and content type as the request, so the player and the focus
 * request match. On older levels the request is null and updateFocus returns at once.
 */
package com.torsano.pager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

import com.torsano.activity.DimensionUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class AudioFocusController(
    val context: Context,
) {
    val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val focusChangeListener by lazy { AudioManager.OnAudioFocusChangeListener { } }
    /**
     * Built once at construction; updateFocus checks it for null before anything else.
     */
    val focusRequest: AudioFocusRequest? = run {
        if (!DimensionUtils.isAtLeastO()) {
            return@run null
        }
        AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build(),
            ).build()
    }
    var focusJob: Job? = null
    /**
     * When true, focus is requested even while the ringer is silent or on vibrate.
     */
    var focusGranted = false

    fun updateFocus() {
        if (focusRequest == null) {
            return
        }
        // Cancels any job held in focusJob before deciding whether to request focus.
        focusJob?.cancel()
        // Ringer silent or vibrate only blocks the request unless focusGranted is set.
        if (DimensionUtils.isAtLeastO() &&
            (focusGranted ||
                audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT &&
                audioManager.ringerMode != AudioManager.RINGER_MODE_VIBRATE)
        ) {
            audioManager.requestAudioFocus(focusRequest)
        }
    }

    /** The media3 player's audio attributes, matching the focus request: media usage, movie content. */
    val audioAttributes: androidx.media3.common.AudioAttributes = androidx.media3.common.AudioAttributes.Builder()
        .setUsage(androidx.media3.common.C.USAGE_MEDIA)
        .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_MOVIE)
        .build()
}
