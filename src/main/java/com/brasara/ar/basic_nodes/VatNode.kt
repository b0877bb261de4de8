/*
 * Plays a vertex-animation-texture clip on a loaded mesh. initialize loads the mesh, a texture
 * whose height gives the frame count, and one material, then puts that material on every primitive
 * and parents the mesh under this node. After start() records a start time, onUpdate turns elapsed
 * time into a frame index and sends it to the material as currentFrame. initialize must complete
 * before start, because onUpdate writes to the lateinit material.
 */
package com.brasara.ar.basic_nodes

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Asset
import com.google.ar.sceneform.rendering.AssetInstance
import com.google.ar.sceneform.rendering.EngineInstance
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.Texture
import com.brasara.R
import com.brasara.model.HolomojiLiteInfo
import com.brasara.utils.IOUtils
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.math.ceil

class VatNode : Node() {

    private var startTime: Long = 0
    private var frameCount: Int = 0
    private var animationSpeed: Float = 1f
    private var started = false

    private lateinit var material: Material
    private lateinit var vertexAnimationTexture: Texture
    private lateinit var asset: Asset
    private lateinit var assetInstance: AssetInstance
    private val usage = Texture.Usage.COLOR

    private var onAnimationEnd: () -> Unit = {}
    /**
     * lastSentFrame keeps the same frame from being sent twice. loopFrames extra frames play past
     * frameCount before a loop restarts.
     */
    private var lastSentFrame = -1
    private var loop = true
    private val loopFrames = 5

    fun initialize(context: Context, holomojiLiteInfo: HolomojiLiteInfo, loop: Boolean, onAnimationEnd: () -> Unit = {}): CompletableFuture<Unit> {
        // Each texture row counts as one frame, so the image height becomes frameCount. Speed
        // falls back to 1 when it is absent.
        val size = IOUtils.getImageSize(image = File(holomojiLiteInfo.vat))
        frameCount = size.height
        Log.d(TAG, "[VAT] frameCount: $frameCount")
        animationSpeed = holomojiLiteInfo.speed ?: 1f
        Log.d(TAG, "[VAT] animationSpeed: $animationSpeed")

        this.onAnimationEnd = onAnimationEnd
        this.loop = loop

        val assetTask = Asset.builder().setSource(context, Uri.fromFile(File(holomojiLiteInfo.mesh))).setNormalizeSkinningWeights(false).setRecomputeBoundingBoxes(false).build().thenApply {
                asset = it
            }
            .exceptionally { e ->
                Log.e(TAG, e.message ?: "[VAT] error on loading glb")
            }
        Log.d(TAG, "vatTexture: ${holomojiLiteInfo.vat}")
        // Nearest filtering, clamped edges, no mipmaps and no premultiplication leave each texel's
        // stored value unblended when the material samples it.
        val sampler = Texture.Sampler.builder().setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE).setMagFilter(Texture.Sampler.MagFilter.NEAREST).build()
        val textureTask = Texture.builder().setSource(context, Uri.fromFile(File(holomojiLiteInfo.vat))).setUsage(usage).setPremultiplied(false).setGenerateMipmaps(false).setSampler(sampler).build().thenApply {
                vertexAnimationTexture = it
            }
            .exceptionally { e ->
                Log.e(TAG, e.message ?: "[VAT] error onvertextTexture loading")
            }
        val materialTask = Material.builder().setSource(context, R.raw.vertex_animation_gif).build().thenApply {
            material = it
        }

        // Runs only after all three loads finish. The single material is set on every primitive,
        // so one setInt in onUpdate animates the whole mesh.
        return CompletableFuture.allOf(assetTask, textureTask, materialTask).thenApply {
            Log.d(TAG, "[VAT] completableFutures completed")
            assetInstance = asset.createInstance()
            val texture = vertexAnimationTexture.a_4
            val format = texture?.b?.format
            Log.d(TAG, "[VAT] Texture format $format")
            val engine = EngineInstance.getEngine();
            val renderableManager = engine.renderableManager
            // Turns shadows off on every node that has a renderable. Nodes with no primitives stop
            // there; the others get culling disabled and the material set at each primitive index.
            assetInstance.rootNode.callOnHierarchy { node ->
                if (node.renderableInstance != null) {
                    val modelInstance = node.renderableInstance!!
                    modelInstance.setCastShadows(false)
                    if (modelInstance.primitiveCount <= 0) {
                        return@callOnHierarchy
                    } else {
                        renderableManager.setCulling(renderableManager.getInstance(modelInstance.entity), false)
                    }
                    material.setTexture("positionTex", vertexAnimationTexture)
                    material.setFloat("time", 0.0f)
                    material.setInt("numFrames", frameCount)

                    for (i in 0 until modelInstance.primitiveCount) {
                        modelInstance.setMaterialInstanceAt(i, material)
                    }
                }
            }
            assetInstance.rootNode.setParent(this)
            assetInstance.rootNode.localPosition = Vector3(0f, 0f, 0f)
            assetInstance.rootNode.localScale = Vector3(1f,1f,.25f)
        }
            .exceptionally { e -> Log.e(TAG, e.message ?: "error on completable futures."); throw e }
    }

    /**
     * Calling this again restarts the clip from frame 0.
     */
    fun start() {
        startTime = System.nanoTime()
        started = true
    }

    override fun onUpdate(frameTime: FrameTime?) {
        super.onUpdate(frameTime)
        if(!started) return

        val now = System.nanoTime()
        // Converts nanoseconds to seconds, multiplies by speed × 23 fps and rounds up. For
        // example, 1.5 s at speed 1 gives ceil(34.5) = 35.
        val currentFrame: Int = (ceil((((now - startTime) / 1000f) / 1e6f) * (animationSpeed * DEFAULT_FRAMERATE))).toInt()

        if (startTime != 0L && currentFrame != -1 && lastSentFrame != currentFrame) {
            material.setInt("currentFrame", currentFrame)
            lastSentFrame = currentFrame
            // With frameCount 100, a looping clip sends frames up to 105, then resets startTime so
            // counting starts again near 0.
            if (loop && currentFrame >= frameCount + loopFrames) {
                startTime = now
            }
            // A one-shot clip fires the callback once, on reaching frameCount, and clearing
            // started stops any further updates.
            if (!loop && currentFrame >= frameCount) {
                onAnimationEnd()
                started = false
            }
        }
    }


    companion object {
        private val TAG: String = VatNode::class.java.name
        private const val DEFAULT_FRAMERATE = 23.0
    }
}
