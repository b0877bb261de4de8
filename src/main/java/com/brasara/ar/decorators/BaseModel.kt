/*
 * Base of the decorator chain: every IModelNode member forwards to the wrapped mNode. The
 * constructor registers this object's onModelUpdate and onModelRenderableReady as the wrapped
 * node's callbacks, so frame and loading events reach subclass overrides. A subclass extends a
 * step by calling super first, which passes the call on to the wrapped node, and then adds its own
 * work.
 */
package com.brasara.ar.decorators

import android.content.Context
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.rendering.AssetInstance
import com.brasara.ar.basic_nodes.ModelNode
import java.io.File

open class BaseModel(val mNode: IModelNode) : IModelNode {
    init {
        setOnModelUpdate { onModelUpdate(it) }
        // The returned future is dropped here; subclasses chain their work onto it inside their
        // override.
        setOnModelRenderableReady { context: Context, fileName: String ->
            onModelRenderableReady(
                context, fileName
            )
        }
    }

    override fun onModelRenderableReady(context: Context, fileName: String) =
        mNode.onModelRenderableReady(context, fileName)

    override fun onModelUpdate(frameTime: FrameTime) = mNode.onModelUpdate(frameTime)
    override fun createRenderable(context: Context, modelFile: File) = mNode.createRenderable(context, modelFile)
    override fun setUniformScale(uniformScale: Float, world: Boolean) = mNode.setUniformScale(uniformScale, world)
    override var assetInstance: AssetInstance?
        get() = mNode.assetInstance
        set(value) {
            mNode.assetInstance = value
        }

    override var node: ModelNode
        get() = mNode.node
        set(value) {
            mNode.node = value
        }

    override fun setOnModelRenderableReady(onRenderableReady: (Context, String) -> Unit) =
        mNode.setOnModelRenderableReady(onRenderableReady)

    override fun setOnModelUpdate(onModelUpdate: (FrameTime) -> Unit) = mNode.setOnModelUpdate(onModelUpdate)
}
