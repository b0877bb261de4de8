/*
 * Defines a video player: the SurfaceView it draws into, a lifecycle hook, loading a VideoChannel,
 * play, pause and stop, and a bitrate range filter.
 */
package co.ix.vzmve.view

import android.app.Activity
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import co.ix.vzmve.model.VideoChannel

interface VideoPlayer {

    val surface: SurfaceView

    fun setupLifecycle(activity: Activity, lifecycle: Lifecycle)

    fun setUp(videoChannel: VideoChannel)

    fun play()

    fun pause()

    fun stop()

    fun setPreferredBitrateFiltering(minBitrate: Int, maxBitrate: Int)
}
