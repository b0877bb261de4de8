/*
 * Plays a video file across the surfaces of a GLB mesh. A MediaPlayer decodes the video into an
 * ExternalTexture, and every primitive of the loaded asset gets a material that samples that
 * texture. createRenderable must run first: it sets up the player, then loads the mesh and
 * material in parallel and wires them together, which sets isReadyToPlay. startVideoPlayback does
 * nothing until that flag is set. stopVideoPlayback releases the player and detaches this node
 * from its parent.
 */
package com.brasara.ar.video

import android.content.Context
import android.net.Uri
import android.media.MediaPlayer
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Asset
import com.google.ar.sceneform.rendering.AssetInstance
import com.google.ar.sceneform.rendering.EngineInstance
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.Material
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import java.io.File
import java.util.concurrent.CompletableFuture

class GLBVideoNode(val matResId: Int) : Node(), IVideoAnimation {

    constructor(looping: Boolean, matResId : Int) : this(matResId) {
        this.isLooping = looping
    }

    private lateinit var videoMaterial: Material
    private lateinit var asset: Asset
    private lateinit var assetInstance: AssetInstance
    /**
     * One texture is shared by two users: the player draws into its surface, and the material
     * reads it as videoTexture.
     */
    private var externalTexture = ExternalTexture()
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set only when the mesh and material have both been wired up; the futures themselves never
     * report a failure.
     */
    private var isReadyToPlay : Boolean = false

    protected var planeType = PlaneType.FACING_FORWARD

    protected var isLooping = false

    fun setupBuildMaterial(context: Context): CompletableFuture<Material> {
        return buildMaterial(context, matResId)
    }
    var videoNodeHeight : Float = 1F
        get() = field

    val planeHeight
        get() = videoNodeHeight


    fun createRenderable(
        context: Context,
        videoFile: File,
        meshFile: File
    ): CompletableFuture<Unit> {


        try{
            // MediaPlayer.create returns null when it cannot prepare the file, so the !! on the
            // next line then throws. The exception is logged and rethrown before any mesh loading
            // starts.
            mediaPlayer = MediaPlayer.create(context, Uri.fromFile(videoFile))
            mediaPlayer!!.setSurface(externalTexture.surface)
            mediaPlayer!!.isLooping = isLooping

        }
        catch (ex : Exception){
            Log.e(TAG, "error on video: ${ex.message}")
            throw ex
        }



        return initRenderable(context, meshFile)
    }

    private fun initRenderable(context: Context, meshFile: File): CompletableFuture<Unit> {

        val widthFuture: CompletableFuture<Unit>
            val assetLoadFuture = Asset.builder().setSource(
                context, Uri.fromFile(meshFile)
            ).setNormalizeSkinningWeights(false)
                .setRecomputeBoundingBoxes(false).build().thenApply { asset->
                this.asset = asset
            }.exceptionally { throwable->
                Log.e(
                    TAG,
                    throwable.message ?: "[VideoNode] error on loading glb"
                )
            }

            // A failed material load is not caught here, so allOf fails and only the outer handler
            // logs it.
            val matLoadFuture = setupBuildMaterial(context).thenApply { material->
                videoMaterial = material
            }

            // Because of the trailing exceptionally, this future always completes normally.
            // Callers cannot detect a failure from it; only isReadyToPlay records success.
            widthFuture = CompletableFuture.allOf(assetLoadFuture, matLoadFuture).thenApply { won_t ->

                assetInstance = asset.createInstance()
                val rm = EngineInstance.getEngine().renderableManager
                // Walks every node in the asset and changes only those with a renderable instance
                // that has at least one primitive. Each such instance stops casting shadows, has
                // culling turned off, and gets videoMaterial on every primitive. For example, an
                // instance with 3 primitives gets the same material at indexes 0, 1 and 2.
                assetInstance.rootNode.callOnHierarchy {
                    it.renderableInstance?.run renderableInstance@{
                        if(this.primitiveCount > 0){
                            this.setCastShadows(false)
                            rm.setCulling(rm.getInstance(this.entity), false)
                            videoMaterial.setExternalTexture("videoTexture", externalTexture)

                            repeat(this.primitiveCount) { i ->
                                this.setMaterialInstanceAt(i, videoMaterial)
                            }
                        }
                    }
                }

                assetInstance.rootNode.setParent(this)
                assetInstance.rootNode.localPosition = Vector3(0f,0f,0f)
                assetInstance.rootNode.localScale = Vector3(1f, 1f, 1f)

                isReadyToPlay = true

            }.exceptionally{ throwable ->
                Log.e(TAG, throwable.message ?: "[VideoNode] error on completable futures.")

            }

        return widthFuture

    }

    override fun startVideoPlayback(onPlayBackStarted: () -> Unit, onPlayBackEnd: () -> Unit) {
        // Playback needs the mesh and material to be wired up first; without this guard,
        // assetInstance may still be uninitialised.
        if (!isReadyToPlay) {
            Log.w(TAG, "tried to start video playback when the renderable is not ready.")
            return
        }

        mediaPlayer?.apply {
            if(!isPlaying){
                start()
                // Fires when the first decoded frame arrives and then removes itself, so
                // onPlayBackStarted runs once for each start.
                externalTexture.surfaceTexture.setOnFrameAvailableListener {
                    assetInstance.rootNode.setParent(this@GLBVideoNode)
                    onPlayBackStarted()
                    externalTexture.surfaceTexture.setOnFrameAvailableListener(null)
                }

                setOnCompletionListener {
                    onPlayBackEnd()
                }
            }
            else{
                // already playing, so attach and notify right away
                assetInstance.rootNode.setParent(this@GLBVideoNode)
                onPlayBackStarted()
            }
        }
    }

    /**
     * After release the player is set to null, so a later startVideoPlayback does nothing. parent
     * here is this node's parent, because MediaPlayer has no such property.
     */
    override fun stopVideoPlayback() {
        mediaPlayer?.apply {
            if(isPlaying) stop()
            release()
            mediaPlayer = null
            parent?.removeChild(this@GLBVideoNode)
        }
    }

    companion object {
        private val TAG = GLBVideoNode::class.java.canonicalName
    }


}
