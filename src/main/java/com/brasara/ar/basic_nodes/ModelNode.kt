/*
 * Loads a 3D model file into a Sceneform node and attaches its instance beneath it.
 * createRenderable builds an Asset from the file. initRenderable creates an instance once that
 * future completes and parents its root node under this node, then the ready callback receives the
 * context and file name. Each frame, onUpdate runs the base node update and then the callback set
 * through setOnModelUpdate.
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
import com.brasara.ar.decorators.IModelNode
import com.brasara.extensions.logHierarchy
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * ModelNode representing a node on the 3D world
 * that loads a model file and holds its instance.
 */
class ModelNode : Node(), IModelNode {

    override var assetInstance: AssetInstance? = null
    override var node: ModelNode = this

    /**
     * Both callbacks default to doing nothing, so they may be left unset.
     */
    private var onModelUpdate: (FrameTime) -> Unit = {}
    private var onRenderableReady: (Context, String) -> Unit = { _, _ -> }

    override fun setUniformScale(uniformScale: Float, world: Boolean) {
        if(world){
            worldScale = Vector3(uniformScale, uniformScale, uniformScale)
        }else{
            localScale = Vector3(uniformScale, uniformScale, uniformScale)
        }

    }
    companion object {
        private val TAG = ModelNode::class.java.name
    }

    override fun onModelRenderableReady(context: Context, fileName: String):
            CompletableFuture<Unit> {

        return CompletableFuture.supplyAsync { }
    }

    override fun setOnModelUpdate(onModelUpdate: (FrameTime) -> Unit) {
        this.onModelUpdate = onModelUpdate
    }

    /**
     * Can add any callback to be executed when the renderable has been completely loaded.
     */
    override fun setOnModelRenderableReady(onRenderableReady: (Context, String) -> Unit) {
        this.onRenderableReady = onRenderableReady
    }

    override fun createRenderable(context: Context, modelFile: File):
            CompletableFuture<Unit> {


        // A load failure is logged and turned into a null asset, so the chain still completes and
        // assetInstance stays null.
        val build = Asset.Builder()
            .setSource(context, Uri.fromFile(modelFile))
            .build().exceptionally { exception ->
                Log.e(TAG, "error on loading model ${exception.message}")
                null
            }

        return initRenderable(build, modelFile.name)
            .thenApply {
                // Runs even when loading failed, since the failure was replaced by null.
                onRenderableReady(context, modelFile.name)
            }

    }

    private fun initRenderable(
        assetCF: CompletableFuture<Asset>,
        fileName: String
    ): CompletableFuture<Unit> {

        // allOf over a single future just waits for it, so get() below returns without blocking.
        return CompletableFuture.allOf(assetCF).thenApply {

            assetInstance = assetCF.get()?.createInstance()

            assetInstance?.let {
                // Parenting the root under this node makes the model follow this node's transform.
                it.rootNode.setParent(this)
                it.rootNode.logHierarchy(TAG, fileName)
            }
        }
    }

    override fun onUpdate(frameTime: FrameTime) {

        super.onUpdate(frameTime)
        onModelUpdate.invoke(frameTime)
    }

    override fun onModelUpdate(frameTime: FrameTime) {}
}
