/*
 * Drives a time-based material effect. Once the wrapped node's renderable-ready future completes,
 * each frame update adds that frame's delta seconds to a running total. The total is written to
 * the "time" float parameter of the first material on every hierarchy node that has primitives.
 */
package com.brasara.ar.decorators

import android.content.Context
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import java.util.concurrent.CompletableFuture

class AnimatedMaterialModel(mNode: IModelNode) : BaseModel(mNode) {
    companion object {
        private val TAG = AnimatedMaterialModel::class.java.name
    }

    /**
     * Stays false until the ready future completes, so frames before loading write nothing.
     */
    private var ready = false
    private var time = 0.0f

    override fun onModelRenderableReady(context: Context, fileName: String): CompletableFuture<Unit> = super.onModelRenderableReady(context, fileName).thenApply {
        ready = true
    }

    override fun onModelUpdate(frameTime: FrameTime) {
        super.onModelUpdate(frameTime)
        if(ready) {
            // Never reset, so the value keeps growing, e.g. three 0.016 s frames give 0.048.
            time += frameTime.deltaSeconds
            node.callOnHierarchy { hierarchyNode: Node ->
                val renderableInstance = hierarchyNode.renderableInstance
                if (renderableInstance != null && renderableInstance.primitiveCount > 0) {
                    val modelInstance = renderableInstance.getMaterialInstanceAt(0)
                    modelInstance?.setFloat("time", time)
                }
            }
        }
    }
}
