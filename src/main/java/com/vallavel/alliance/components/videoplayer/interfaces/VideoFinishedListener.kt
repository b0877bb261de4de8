/*
 * Callback invoked once a video has finished playing.
 */
package com.vallavel.alliance.components.videoplayer.interfaces

interface VideoFinishedListener {
    fun onVideoFinished()
}
