/*
 * Defines the model node that decorators implement and wrap: createRenderable loads a model file,
 * and the ready and update hooks each have a setter. node and assetInstance expose the scene node
 * and the loaded asset that the decorators modify.
 */
package com.brasara.ar.decorators

import android.content.Context
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.rendering.AssetInstance
import com.brasara.ar.basic_nodes.ModelNode
import java.io.File
import java.util.concurrent.CompletableFuture

interface IModelNode{
    fun createRenderable(context: Context, modelFile: File): CompletableFuture<Unit>
    var assetInstance: AssetInstance?
    var node: ModelNode
    fun setOnModelRenderableReady(onRenderableReady: (Context, String) -> Unit)
    fun onModelRenderableReady(context: Context, fileName: String): CompletableFuture<Unit>
    fun setOnModelUpdate(onModelUpdate: (FrameTime) -> Unit)
    fun onModelUpdate(frameTime: FrameTime)
    fun setUniformScale(uniformScale: Float, world: Boolean = false)
}
