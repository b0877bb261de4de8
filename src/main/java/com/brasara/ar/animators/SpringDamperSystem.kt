/*
 * Each frame, turns every target node toward a rotation that points the reference node away from a
 * caller-given point, easing in with a spring-damper step. onUpdate builds that goal rotation and
 * measures its angle in degrees from the reference node's world rotation. It then updates the
 * stored velocity through calculateSpringDampResponse, slerps partway and writes the result to all
 * targets. Until a reference node is set, onUpdate does nothing.
 */
package com.brasara.ar.animators

import android.util.Log
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.brasara.extensions.angleFrom
import com.brasara.extensions.dot
import kotlin.math.abs
import kotlin.math.max

class SpringDamperSystem(
    private val springStiffness: Float,
    private val damping: Float
) {

    private val targets: ArrayList<Node> = arrayListOf()
    private var referenceNode: Node? = null

    private var currentVelocity: Float = 0f

    private var currentRotation: Quaternion = Quaternion()

    companion object {

        private const val THETA_THRESHOLD = 0.5f
        private val TAG = SpringDamperSystem::class.java.name
    }

    fun setReferenceNode(refNode: Node, isTarget: Boolean = true) {
        referenceNode = refNode
        if(isTarget)
            targets.add(refNode)
    }

    fun addTargetNodes(t: ArrayList<Node>){
        targets.addAll(t)
    }

    fun addTargetNode(n: Node) {
        targets.add(n)
    }

    fun onUpdate(frameTime: FrameTime?, cameraPlaneProjection: Vector3) {

        referenceNode?.let {

            // Overwrites the caller's vector in place; matching the node's height keeps the look
            // direction level.
            cameraPlaneProjection.y = it.worldPosition.y
            val targetRotation = Quaternion.lookRotation(
                Vector3.subtract(it.worldPosition, cameraPlaneProjection), it.up)

            val cureShapeRotation = it.worldRotation

            val theta = Math.toDegrees(targetRotation.angleFrom(cureShapeRotation).toDouble()).toFloat()
            // frameTime must be non-null whenever a reference node is set.
            val deltaSeconds = frameTime!!.deltaSeconds
            if(theta.isNaN()){
                Log.w(TAG, "Got a nan angle because dot was: ${targetRotation.dot(cureShapeRotation)}")
                return
            }

            currentVelocity = calculateSpringDampResponse(theta, deltaSeconds)
            // The 5 degree floor keeps small angles from inflating the slerp fraction; below
            // THETA_THRESHOLD degrees the rotation snaps to the goal and velocity resets.
            val normalizationAngle = max(theta, 5f)
            if(theta < THETA_THRESHOLD){
                currentRotation = targetRotation
                currentVelocity = 0f
            }else{

                currentRotation = Quaternion.slerp(
                    cureShapeRotation, targetRotation,
                    abs(currentVelocity) * deltaSeconds / normalizationAngle
                )

            }

            targets.forEach { n ->
                n.worldRotation = currentRotation
            }
        }
    }


    /**
     * One explicit Euler step: with stiffness 20, damping 4, angle 10, velocity 0 and 0.02 s,
     * velocity becomes -4, and onUpdate uses only its magnitude.
     */
    private fun calculateSpringDampResponse(currentAngle: Float, deltaTime: Float): Float {
        val force = -springStiffness * currentAngle
        return currentVelocity + (force - damping * currentVelocity) * deltaTime
    }
}
