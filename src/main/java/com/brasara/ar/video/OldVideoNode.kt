/*
 * Anchored node that shows a renderable on a child node, so that scale and rotation are applied to
 * that child and not to the anchor. Callers set the renderable and then call setVideoProperties to
 * size and turn it.
 */
package com.brasara.ar.video

import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

class OldVideoNode : AnchorNode() {
    /**
     * Child that actually carries the renderable and all transforms; it is attached to this anchor
     * on construction.
     */
    private val videoNode: Node = Node().apply { this.setParent(this@OldVideoNode) }

    /**
     * Sends the renderable to the child instead of the anchor, so the child's scale and rotation
     * apply to it.
     */
    override fun setRenderable(renderable: Renderable?) {
        videoNode.renderable = renderable
    }

    fun setVideoProperties(
            videoWidth: Float,
            videoHeight: Float,
            videoRotation: Float,
            imageWidth: Float,
            imageHeight: Float,
    ) {
        scaleNode(videoWidth, videoHeight, imageWidth, imageHeight)
        rotateNode(videoRotation)
    }

    private fun scaleNode(videoWidth: Float, videoHeight: Float, imageWidth: Float, imageHeight: Float) {

        // X is stretched by imageWidth and Z by imageHeight, and Y stays 1, so the content is
        // sized to the image it lies on.
        videoNode.localScale = Vector3(imageWidth, 1f, imageHeight)

    }

    private fun rotateNode(videoRotation: Float) {
        // Turns about the downward Y axis, so a positive angle in degrees turns the other way from
        // a rotation about +Y.
        videoNode.localRotation = Quaternion.axisAngle(Vector3(0f, -1f, 0f), videoRotation)
    }
}
