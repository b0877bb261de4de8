/*
 * A pinch ScaleController that lets the base class handle each pinch step, then reports the node's
 * local scale to an optional callback. The flag is true while pinching and false once the gesture
 * ends.
 */
package com.brasara.ar.scenes

import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.PinchGesture
import com.google.ar.sceneform.ux.PinchGestureRecognizer
import com.google.ar.sceneform.ux.ScaleController

@Suppress("MemberVisibilityCanBePrivate")
class HolomojiScaleController(transformableNode: BaseTransformableNode?, gestureRecognizer: PinchGestureRecognizer?): ScaleController(transformableNode, gestureRecognizer) {

    private var pinchCallback: ((scale: Vector3, isPinching: Boolean) -> Unit)? = null

    /**
     * Only one callback is held, so each call replaces the previous one.
     */
    fun setPinchCallbacks(pinchCallback: (scale: Vector3, isPinching: Boolean) -> Unit) {
        this.pinchCallback = pinchCallback
    }

    companion object {
        private val TAG = HolomojiScaleController::class.java.name
    }

    override fun onContinueTransformation(gesture: PinchGesture?) {
        // The base call runs first, so the callback sees localScale after the base class has
        // handled this step.
        super.onContinueTransformation(gesture)
        pinchCallback?.let {
            it(transformableNode.localScale, true)
        }
    }

    override fun onEndTransformation(gesture: PinchGesture?) {
        super.onEndTransformation(gesture)
        pinchCallback?.let {
            it(transformableNode.localScale, false)
        }
    }

}
