/*
 * Plays a colour video and an alpha video side by side into two external textures, which one
 * material on a plane combines. Both players share a TimestampSync, and the node feeds it
 * elapsed-time timestamps from onUpdate. createRenderable must run first: it creates the players
 * and builds the renderable. startVideoPlayback then starts the players, records the start time
 * and attaches the plane. stopVideoPlayback pauses the feed, detaches the node and destroys the
 * players.
 */
package com.brasara.ar.video

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.ModelRenderable
import com.brasara.R
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import com.brasara.ar.basic_nodes.buildPlane
import com.brasara.ar.video.syncable_video.SyncableVideoPlayer
import com.brasara.ar.video.syncable_video.TimestampSync
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class SpecialHeaderEffectVideoNode : Node {
    private var videoRenderable: ModelRenderable? = null
    /**
     * Receives frames from the colour player; the material reads it as videoTextureRGB.
     */
    private var externalTextureRGB: ExternalTexture
    /**
     * Receives frames from the alpha player; the material reads it as videoTextureAlpha.
     */
    private var externalTextureAlpha: ExternalTexture
    private var isLooping = false
    private var planeType = PlaneType.FACING_FORWARD
    /**
     * Index 0 is the colour player, whose size initRenderable reads.
     */
    private val videoPlayers: MutableList<SyncableVideoPlayer>
    private val sync: TimestampSync
    /**
     * Id registered once in the constructor and passed with every timestamp in onUpdate.
     */
    private val timeSyncId: Int

    constructor() {
        externalTextureRGB = ExternalTexture()
        externalTextureAlpha = ExternalTexture()
        videoPlayers = mutableListOf()
        sync = TimestampSync()
        timeSyncId = sync.register()
    }

    /**
     * Delegates to this() so the textures, player list and sync exist before the options are set.
     */
    constructor(looping: Boolean, planeType: PlaneType) : this() {
        isLooping = looping
        this.planeType = planeType
    }

    fun setUniformScale(uniformScale: Float) {
        localScale = Vector3(uniformScale, uniformScale, uniformScale)
    }

    /**
     * Each call appends two more players, while initRenderable still reads only index 0, so it is
     * meant to run once per node.
     */
    fun createRenderable(context: Context, textureVideoFile: File, alphaVideoFile: File): CompletableFuture<ModelRenderable>  {

        videoPlayers.add(SyncableVideoPlayer(
                context, externalTextureRGB.surface, Uri.fromFile(textureVideoFile),
                sync
        ) { onVideoComplete(VideoType.TEXTURE) })
        // Alpha player writes to the second texture and shares the same sync.
        videoPlayers.add(SyncableVideoPlayer(
                context, externalTextureAlpha.surface, Uri.fromFile(alphaVideoFile),
                sync
        ) { onVideoComplete(VideoType.ALPHA) }
        )
        return initRenderable(context)
    }

    private fun onVideoComplete(videoType: VideoType) {
        // Logs the completion time in seconds, as nanoTime divided by one billion.
        Log.d(TAG, "Video $videoType completed at ${System.nanoTime().toDouble() / TimeUnit.SECONDS.toNanos(1)}")
        //TODO: Destroy & remove node
    }

    private fun initRenderable(context: Context): CompletableFuture<ModelRenderable> {
        //TODO: Check that both videos have equal dimensions
        videoPlayers[0].videoWidth
        // Width is turned into a Float so the ratio below uses float division rather than integer
        // division.
        val videoWidth = videoPlayers[0].videoWidth.toFloat()
        // Height over width; for example, 1080 / 1920 = 0.5625 gives a plane 1.0 wide and 0.5625
        // tall.
        val videoAspectRatio =  videoPlayers[0].videoHeight / videoWidth
        return buildMaterial(context, R.raw.special_header_effects)
            .thenApply { videoMaterial ->
                videoRenderable = buildPlane(1.0f, videoAspectRatio, videoMaterial, planeType)
                    .get() as ModelRenderable
                videoRenderable!!.isShadowCaster = true
                // Parameter names must match the ones declared in the special_header_effects
                // material.
                videoRenderable!!.material.setExternalTexture("videoTextureRGB", externalTextureRGB)
                videoRenderable!!.material.setExternalTexture("videoTextureAlpha", externalTextureAlpha)
                videoRenderable!!
            }
    }

    override fun onUpdate(frameTime: FrameTime) {
        super.onUpdate(frameTime)
        // A startTime of 0 means playback has not started, so no timestamps are sent before
        // startVideoPlayback or while paused.
        if (startTime != 0L && !paused) {
            // Determine if a new frame is available
            val now = SystemClock.elapsedRealtime()
            // Elapsed milliseconds times 1000 gives microseconds; for example, 2.5 s gives
            // 2,500,000.
            val timeStamp = (now - startTime) * 1000
            sync.gotTimeStamp(timeSyncId, timeStamp, false) { false }
        }
    }

    private var paused = false
    private var pauseTime: Long = 0
    private var startTime: Long = 0
    /**
     * The plane is attached only here, so the node shows nothing until the players start.
     */
    fun startVideoPlayback(onPlayBackEnd: () -> Unit = {}) {
        for (syncableVideoPlayer in videoPlayers) {
            syncableVideoPlayer.start()
        }
        startTime = SystemClock.elapsedRealtime()
        renderable = videoRenderable
    }

    private fun resume() {
        if (!paused) {
            return
        }
        paused = false
        val now = SystemClock.elapsedRealtime()
        val timePaused = now - pauseTime
        // Moves the start forward by the pause length; a pause of 3000 ms adds 3000, so timestamps
        // go on from where they stopped.
        startTime += timePaused
    }

    private fun pause() {
        if (paused) {
            return
        }
        paused = true
        // Recorded so that resume can work out how long the pause lasted.
        pauseTime = SystemClock.elapsedRealtime()
    }

    private fun destroy() {
        for (syncableVideoPlayer in videoPlayers) {
            syncableVideoPlayer.destroy()
        }
    }

    /**
     * Pausing first stops onUpdate from sending timestamps; the node is then detached, and only
     * after that are the players released.
     */
    fun stopVideoPlayback() {
        pause()
        parent?.removeChild(this)
        destroy()
    }

    /**
     * Tells which of the two players finished, for the completion log.
     */
    private enum class VideoType {
        TEXTURE, ALPHA
    }

    companion object {
        private val TAG = SpecialHeaderEffectVideoNode::class.java.name
    }
}
