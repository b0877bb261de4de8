/*
 * Contract for starting video playback, with optional callbacks, and for stopping it.
 */
package com.brasara.ar.video

interface IVideoAnimation {

    fun startVideoPlayback(onPlayBackStarted: () -> Unit = {},
                           onPlayBackEnd: () -> Unit = {})

    fun stopVideoPlayback()
}
