/*
 * A single callback, onAudioFinished, with no arguments and no result.
 */
package com.vallavel.alliance.components.audioplayer.interfaces

interface AudioFinishedListener {
    fun onAudioFinished()
}
