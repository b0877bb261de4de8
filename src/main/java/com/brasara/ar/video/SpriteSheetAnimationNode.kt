/*
 * Plays a grid-shaped sprite-sheet texture as an animation on a flat plane by moving a frame index
 * in the plane's material each frame. A createRenderable overload loads the texture and stores it
 * in spriteSheet, then initRenderable builds the plane and material and sets the state. Playback
 * starts through startVideoPlayback, or on the next onUpdate when autoStart is set. From then on,
 * onUpdate advances currentTime by each frame's delta and turns it into a frame number. It either
 * wraps around or stops and calls the end callback.
 */
package com.brasara.ar.video

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Texture
import com.brasara.R
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import com.brasara.ar.basic_nodes.buildPlane
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.math.floor

/**
 * frameRate sets both the playback speed and the total duration. resetOnStop decides whether
 * stopping rewinds the animation to its first frame.
 */
class SpriteSheetAnimationNode(
    private var frameRate: Float = 30.0F,
    private val autoStart: Boolean = false,
    private val resetOnStop: Boolean = true,
    private val isLooping: Boolean = true,
    private val planeType: PlaneType = PlaneType.FACING_FORWARD
) : Node() {

    /**
     * This runs only when a non-looping animation reaches its end, and it is replaced on each
     * startVideoPlayback call.
     */
    private var onPlayBackEnd: () -> Unit = { }
    private var spriteRenderable: ModelRenderable? = null
    private var spriteSheet: Texture? = null
    private var currentTime: Float = 0.0F
    /**
     * This is in seconds, and it stays 0 until initRenderable has run.
     */
    private var duration: Float = 0.0F
    private var state = AnimationState.NONE

    private enum class AnimationState {
        NONE, INITIALIZED, SET_TO_START, PLAYING, STOPED
    }

    fun setUniformScale(uniformScale: Float) {
        localScale = Vector3(uniformScale, uniformScale, uniformScale)
    }

    /**
     * Builds the texture from a raw resource id. The other overloads differ only in where the
     * texture comes from and in the key passed to setRegistryId.
     */
    fun createRenderable(
        context: Context,
        resId: Int,
        gridX: Int,
        gridY: Int
    ): CompletableFuture<ModelRenderable> =
        Texture.builder()
            .setSource(context, resId)
            .setUsage(Texture.Usage.COLOR)
            .setSampler(
                Texture.Sampler.builder().setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                    .build()
            )
            .setRegistryId(resId)
            .build()
            .thenApply { spriteSheet = it }
            .thenCompose { initRenderable(context, gridX, gridY) }

    fun createRenderable(
        context: Context,
        videoFile: File,
        gridX: Int,
        gridY: Int
    ): CompletableFuture<ModelRenderable> =
        Texture.builder()
            .setSource(context, Uri.fromFile(videoFile))
            .setUsage(Texture.Usage.COLOR)
            .setSampler(
                Texture.Sampler.builder().setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                    .build()
            )
            .setRegistryId(videoFile)
            .build()
            .thenApply { spriteSheet = it }
            .thenCompose { initRenderable(context, gridX, gridY) }

    fun createRenderable(
        context: Context,
        videoAssetFilename: String,
        gridX: Int,
        gridY: Int
    ): CompletableFuture<ModelRenderable> =
        Texture.builder()
            .setSource { context.assets.open(videoAssetFilename) }
            .setUsage(Texture.Usage.COLOR)
            .setSampler(
                Texture.Sampler.builder().setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                    .build()
            )
            .setRegistryId(videoAssetFilename)
            .build()
            .thenApply { spriteSheet = it }
            .thenCompose { initRenderable(context, gridX, gridY) }

    private fun initRenderable(
        context: Context,
        gridX: Int,
        gridY: Int
    ): CompletableFuture<ModelRenderable> {
        // For example, a 4x4 grid at 30 frames per second gives 16 / 30 ≈ 0.533 seconds.
        duration = (gridX * gridY) / frameRate
        Log.d(TAG, "duration=$duration")

        return setupMaterial(context).thenApply {
            // buildPlane returns a future, and .get() waits for the plane inside this
            // continuation.
            spriteRenderable = buildPlane(
                1F, 1F, it, planeType
            ).get()
            spriteRenderable!!.isShadowCaster = true
            spriteRenderable!!.material.setTexture("texture", spriteSheet)
            // This is each frame's fraction of the sheet. With gridX = 4, one frame spans 0.25 of
            // the texture width.
            spriteRenderable!!.material.setFloat2(
                "spriteSize", 1 / gridX.toFloat(),
                1 / gridY.toFloat()
            )
            spriteRenderable!!.material.setInt("currentFrame", 0)

            // With autoStart, the next onUpdate attaches the renderable and starts playing.
            state = if (autoStart) AnimationState.SET_TO_START else AnimationState.INITIALIZED

            spriteRenderable!!
        }
    }

    private fun setupMaterial(context: Context): CompletableFuture<Material> =
        buildMaterial(context, R.raw.video_spritesheet)

    fun startVideoPlayback(onPlayBackEnd: () -> Unit = { }) {
        state = AnimationState.PLAYING
        // The node shows nothing until this point, because renderable is only assigned here or in
        // the SET_TO_START case. That means spriteRenderable must already be built.
        renderable = spriteRenderable
        this.onPlayBackEnd = onPlayBackEnd
    }

    fun stopVideoPlayback() {
        state = AnimationState.STOPED
        // Stopping does not clear renderable, so the current frame stays visible.
        if (resetOnStop)
            currentTime = 0.0F
    }

    override fun onUpdate(frameTime: FrameTime?) {
        super.onUpdate(frameTime)
        when (state) {
            // This runs a single time, moving straight to PLAYING so that frames advance from the
            // next update.
            AnimationState.SET_TO_START -> {
                state = AnimationState.PLAYING
                renderable = spriteRenderable
            }

            AnimationState.PLAYING -> {
                // When not looping, playback stops at the end and the end callback runs once.
                if (currentTime >= duration) {
                    // When looping, the overshoot carries into the next cycle. With a duration of
                    // 0.533 and currentTime at 0.55, it becomes about 0.017, which is frame 0.
                    if (!isLooping) {
                        stopVideoPlayback()
                        onPlayBackEnd.invoke()
                        return
                    } else
                        currentTime -= duration
                }
                // At 30 frames per second and currentTime 0.25, this gives floor(7.5) = 7.
                val frameNumber = floor(currentTime * frameRate).toInt()
                spriteRenderable?.material?.setInt("currentFrame", frameNumber)

                // Time advances after the frame is set, so the frame shown belongs to the time
                // before this update. A null frameTime adds nothing.
                currentTime += frameTime?.deltaSeconds ?: 0.0F
            }

            else -> {}
        }
    }

    companion object {
        /**
         * This is the tag used for the duration log message.
         */
        private val TAG = SpriteSheetAnimationNode::class.java.canonicalName
    }
}
