/*
 * Plays a video on a flat plane in an AR scene: a MediaPlayer draws its frames into the surface of
 * an ExternalTexture, and a plane renderable whose material samples that texture is built once the
 * player knows the video size. Subclasses supply the material through setupBuildMaterial and can
 * add parameters afterwards through setupMaterialAdditionalParameters. One createRenderable
 * overload must run, and its future must complete, before startVideoPlayback will start anything.
 * On a fresh start the plane becomes the node's renderable only when the first frame arrives.
 * stopVideoPlayback releases the player and detaches the node from its parent.
 */
package com.brasara.ar.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildPlane
import com.brasara.extensions.resourceUri
import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture

abstract class VideoNode(
    looping: Boolean = false,
    planeType: PlaneType = PlaneType.FACING_FORWARD,
    sideBySide: Boolean = false
) : Node(), IVideoAnimation {

    companion object {
        private val TAG = VideoNode::class.java.canonicalName
    }

    protected var videoRenderable: ModelRenderable? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * The one texture whose surface every player here draws into, and which initRenderable binds
     * to the material's "videoTexture" parameter.
     */
    private var externalTexture = ExternalTexture()

    /**
     * Set only at the end of the material callback in initRenderable, after the texture and extra
     * parameters are bound.
     */
    private var isReadyToPlay = false

    protected var planeType: PlaneType = planeType

    protected var isLooping: Boolean = looping

    /**
     * Height-to-width ratio of one view, since the plane width is fixed at 1; for a 1920x1080
     * video it is 1080/1920 = 0.5625, and it stays 1 until initRenderable runs.
     */
    var videoNodeHeight = 1f

    private val sideBySide: Boolean

    init {
        this.sideBySide = sideBySide
    }

    fun setUniformScale(uniformScale : Float){
        localScale = Vector3(uniformScale, uniformScale, uniformScale)
    }

    open fun createRenderable(context: Context, resId: Int): CompletableFuture<ModelRenderable> {
        // MediaPlayer.create returns an already prepared player, so initRenderable can read the
        // video size straight away.
        mediaPlayer = MediaPlayer.create(context, context.resourceUri(resId)).apply {
            setSurface(externalTexture.surface)
            isLooping = this@VideoNode.isLooping
        }
        return initRenderable(context)
    }

    open fun createRenderable(context: Context, videoFile: File): CompletableFuture<ModelRenderable> {
        try {
            mediaPlayer = MediaPlayer.create(context, Uri.fromFile(videoFile)).apply {
                setSurface(externalTexture.surface)
                isLooping = this@VideoNode.isLooping
            }
        } catch (e: Exception) {
            Log.e(TAG, "error on video: " + e.message)
            // A failure while creating the player comes back as an exceptionally completed future
            // instead of being thrown.
            return CompletableFuture<ModelRenderable>().apply { completeExceptionally(e) }
        }
        return initRenderable(context)
    }

    @Throws(IOException::class)
    open fun createRenderable(context: Context, videoAssetFilename: String): CompletableFuture<ModelRenderable> {
        // Asset videos are read from the "videos" folder through a descriptor, so the offset and
        // declared length must be passed along; prepare() is synchronous, which makes the size
        // readable before initRenderable.
        val afd = context.assets.openFd("videos/$videoAssetFilename")
        mediaPlayer = MediaPlayer().apply {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            prepare()
            setSurface(externalTexture.surface)
            isLooping = this@VideoNode.isLooping
        }
        return initRenderable(context)
    }

    private fun initRenderable(context: Context): CompletableFuture<ModelRenderable> {
        var width = mediaPlayer!!.videoWidth.toFloat()
        if (sideBySide){
            // With side-by-side content only half the frame is one view: 1920x1080 gives width 960
            // and a ratio of 1080/960 = 1.125.
            width *= 0.5f
        }
        val height = mediaPlayer!!.videoHeight
        videoNodeHeight = height/width
        return setupBuildMaterial(context).thenApply { material ->
            videoRenderable = buildPlane(1f, videoNodeHeight, material, planeType).get() as ModelRenderable
            videoRenderable!!.apply {
                this.isShadowCaster = true
                this.material.setExternalTexture("videoTexture", externalTexture)
            }
            setupMaterialAdditionalParameters(videoRenderable!!.material)
            isReadyToPlay = true
            videoRenderable!!
        }
    }

    val planeHeight: Float
        get() = this.videoNodeHeight


    override fun startVideoPlayback(onPlayBackStarted: () -> Unit, onPlayBackEnd: () -> Unit) {
        if(!isReadyToPlay) {
            Log.w(TAG, "tried to start video playback when the renderable is not ready.")
            return
        }
        mediaPlayer?.apply {
            if(!this.isPlaying) {
                start()
                // This one-shot listener clears itself after the first frame, so onPlayBackStarted
                // fires once per start, and an existing renderable is kept.
                externalTexture.surfaceTexture.setOnFrameAvailableListener {
                    if (renderable == null) {
                        renderable = videoRenderable
                    }
                    onPlayBackStarted()
                    externalTexture.surfaceTexture.setOnFrameAvailableListener(null)
                }

                this.setOnCompletionListener {
                    onPlayBackEnd()
                }
            } else { // already playing: show the renderable right away
                renderable = videoRenderable
                onPlayBackStarted()
            }
        }
    }

    /**
     * Does nothing when there is no player; afterwards the node cannot play again until a
     * createRenderable overload builds a new player.
     */
    override fun stopVideoPlayback() {
        mediaPlayer?.apply {
            if (this.isPlaying){
                stop()
            }
            release()
            mediaPlayer = null
            parent?.removeChild(this@VideoNode)
        }
    }

    protected abstract fun setupBuildMaterial(context: Context): CompletableFuture<Material>

    /**
     * Hook called after the external texture is bound and before the node is marked ready to play.
     */
    protected open fun setupMaterialAdditionalParameters(material: Material){

    }
}
