/*
 * Turns the system's audio-becoming-noisy broadcast, such as headphones being unplugged, into a
 * pause command sent through a media controller bound to the given session token. The owner calls
 * register and unregister. The registered flag makes both calls idempotent, so the context never
 * gets a duplicate registration or an unregister of a receiver it does not hold.
 */
package com.vallavel.alliance.components.audioplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * [BecomingNoisyReceiver] pauses playback when audio output becomes noisy (e.g. headphones unplugged).
 */

class BecomingNoisyReceiver(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token
) : BroadcastReceiver() {

    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val controller = MediaControllerCompat(context, sessionToken)
    private var registered = false
    /**
     * Attempts to register the [BecomingNoisyReceiver].
     */
    fun register() {
        // Calling register twice registers only once; a later unregister then undoes it cleanly.
        if (!registered) {
            context.registerReceiver(this, noisyIntentFilter)
            registered = true
        }
    }

    /**
     * Attempts to unregister the [BecomingNoisyReceiver].
     */
    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The filter already limits delivery to this action, and the check keeps any other intent
        // from pausing playback.
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            controller.transportControls.pause()
        }
    }
}
