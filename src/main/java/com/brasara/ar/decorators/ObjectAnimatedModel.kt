/*
 * Runs a caller-supplied animation callback on every model update, passing it the target node and
 * the frame's elapsed seconds multiplied by animationSpeed.
 */
package com.brasara.ar.decorators

import android.util.Log
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.brasara.extensions.getChild

class ObjectAnimatedModel(mNode: IModelNode) : BaseModel(mNode) {

    private var animationCallback: ((Node, Float) -> Unit) = { _, _ -> }
    private var targetNode: Node = mNode.node

    /**
     * At the default of 0 the callback receives 0 each frame; at speed 2 a 0.016 s frame passes
     * 0.032.
     */
    var animationSpeed: Float = 0F

    fun setAnimationCallback(targetChild: String = "", animationCallback: ((Node, Float) -> Unit)) {
        this.animationCallback = animationCallback
        if(targetChild.isNotBlank()) {
            // A child name that is not found leaves the root node as the target.
            targetNode = mNode.node.getChild(targetChild) ?: mNode.node
            Log.d("Model", "${targetNode.name} , ${targetNode.localPosition}")
        }
    }

    override fun onModelUpdate(frameTime: FrameTime) {
        super.onModelUpdate(frameTime)
        this.animationCallback.invoke(targetNode, frameTime.deltaSeconds * animationSpeed)
    }
}
