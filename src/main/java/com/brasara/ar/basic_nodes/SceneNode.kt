/*
 * A transformable node that runs a replaceable per-frame callback after the base update. It always
 * reports itself as selected.
 */
package com.brasara.ar.basic_nodes

import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.ux.TransformableNode
import com.google.ar.sceneform.ux.TransformationSystem

class SceneNode(transformationSystem: TransformationSystem) :
    TransformableNode(transformationSystem) {
    var onUpdateListener: (FrameTime) -> Unit = {}
    override fun onUpdate(frameTime: FrameTime) {
        super.onUpdate(frameTime)
        onUpdateListener.invoke(frameTime)
    }
     override fun isSelected(): Boolean {
         return true
     }
}
