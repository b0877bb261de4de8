/*
 * Builds an AR scene in which one gesture-driven SceneNode carries a spotlight glow model and a
 * user-supplied Jumbotron. setPinchCallbacks must be called before initializeScene, which creates
 * the node, wires its gesture controllers and either holds the jumbotron two units in front of the
 * camera (quick look) or parents it to the node. setup passes configuration changes to the glow
 * node. In quick look, place then animates the jumbotron from the camera into its configured slot
 * under the node. toggleGestures, place and remove use the lateinit nodes, so they fail if called
 * before initializeScene.
 */
package com.brasara.ar.scenes

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.animation.AccelerateInterpolator
import com.google.ar.core.Plane
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.SceneNode
import com.brasara.ar.nodes.Jumbotron
import com.brasara.ar.nodes.SpotlightGlowModelNode
import com.brasara.extensions.times
import com.brasara.fragments.HolomojiArFragment

class StandaloneUgcScene {
    private var spotlightGlowModelNode: SpotlightGlowModelNode = SpotlightGlowModelNode()
    private var arConfiguration: ArConfiguration? = null
    private var pinchCallback: ((Vector3, Boolean) -> Unit)? = null
    /**
     * Set from the configuration at the end of initializeScene; toggleGestures ANDs it in, so
     * translation stays off when the configuration forbids it even while rotation and scaling are
     * on.
     */
    private var translationEnabled: Boolean = true

    private lateinit var customScaleController: HolomojiScaleController

    private lateinit var sceneNode: SceneNode
    private lateinit var jumbotron: Jumbotron

    fun setParent(parent: Node) {
        this.sceneNode.setParent(parent)
    }

    fun toggleGestures(value: Boolean) {
        sceneNode.translationController.isEnabled = value && translationEnabled
        sceneNode.rotationController.isEnabled = value
        customScaleController.isEnabled = value
    }

    fun initializeScene(context: Context, arScene: HolomojiArFragment, arConfiguration: ArConfiguration, scale: Int = 100, ugc: Jumbotron) {
        this.sceneNode = SceneNode(arScene.transformationSystem)
        // scale is a percentage: the default 100 gives a world scale of 1.0 on each axis, and 50
        // gives 0.5.
        this.sceneNode.worldScale = Vector3(1.0f, 1.0f, 1.0f) * (scale / 100.0f)
        this.spotlightGlowModelNode.setParent(sceneNode)

        this.jumbotron = ugc

        if (arConfiguration.quickLookEnabled) {
            val camera = arScene.arSceneView.scene.camera
            if (camera != null) {
                // quick look: show the jumbotron in front of the camera
                jumbotron.setParent(camera)
                jumbotron.setup(arConfiguration)
                jumbotron.setUniformScale(arConfiguration.jumbotronSize / arConfiguration.configurationScale, true)
                // Camera world position plus its forward direction times 2, so the jumbotron
                // starts two units straight ahead of the viewer.
                jumbotron.node.worldPosition = Vector3.add(camera.worldPosition, camera.forward.scaled(2.0f))
            }
        } else {
            jumbotron.setParent(sceneNode)
            jumbotron.setup(arConfiguration)
        }

        // The double-bang throws NullPointerException unless setPinchCallbacks ran first.
        customScaleController = HolomojiScaleController(
            sceneNode,
            arScene.transformationSystem.pinchRecognizer
        ).apply {
            setPinchCallbacks(this@StandaloneUgcScene.pinchCallback!!)
        }

        // Must follow the controller's creation, because it sets limits on customScaleController
        // and registers it with the node.
        setTransformationControllers()

        this.translationEnabled = arConfiguration.translationEnabled

        spotlightGlowModelNode.initialize(context)
    }

    fun setPinchCallbacks(pinchCallback: (Vector3, Boolean) -> Unit) {

        this.pinchCallback = pinchCallback
    }

    private fun setTransformationControllers() {
        sceneNode.rotationController
        Log.d(TAG, "rotationRate = ${sceneNode.rotationController.rotationRateDegrees}")
        // Rotation becomes ten times faster, e.g. a rate of 0.5 degrees becomes 5.
        sceneNode.rotationController.rotationRateDegrees *= 10.0f
        Log.d(TAG, "after rotationRate = ${sceneNode.rotationController.rotationRateDegrees}")

        Log.d(TAG, "scaleController.minScale = ${sceneNode.scaleController.minScale}")
        Log.d(TAG, "scaleController.maxScale = ${sceneNode.scaleController.maxScale}")
        Log.d(TAG, "scaleController.sensitivity = ${sceneNode.scaleController.sensitivity}")
        Log.d(TAG, "scaleController.elasticity = ${sceneNode.scaleController.elasticity}")

        // The custom controller gets scale bounds of 0.15 to 2.0, sensitivity 1.2 times its
        // current value and a small elasticity.
        customScaleController.minScale = 0.15f
        customScaleController.maxScale = 2.0f
        customScaleController.sensitivity *= 1.2f
        customScaleController.elasticity = 0.05f

        Log.d(TAG, "after scaleController.minScale = ${customScaleController.minScale}")
        Log.d(TAG, "after scaleController.maxScale = ${customScaleController.maxScale}")
        Log.d(TAG, "after scaleController.sensitivity = ${customScaleController.sensitivity}")
        Log.d(TAG, "after scaleController.elasticity = ${customScaleController.elasticity}")

        sceneNode.addTransformationController(customScaleController)

        // Every gesture starts disabled until toggleGestures turns them on; that method never
        // touches the built-in scaleController, so pinch scaling goes only through the custom
        // controller.
        sceneNode.translationController.isEnabled = false
        sceneNode.rotationController.isEnabled = false
        sceneNode.scaleController.isEnabled = false
        customScaleController.isEnabled = false

        // Of ARCore's three plane types, only upward-facing horizontal planes can remain for
        // dragging the node.
        sceneNode.translationController.allowedPlaneTypes.remove(Plane.Type.VERTICAL)
        sceneNode.translationController.allowedPlaneTypes.remove(
            Plane.Type.HORIZONTAL_DOWNWARD_FACING
        )
    }


    /**
     * Returns true only when a different configuration (by equals) replaces an earlier one. The
     * first call and a repeated equal configuration return false, and the first call still passes
     * the configuration to the glow node.
     */
    fun setup(arConfiguration: ArConfiguration): Boolean {
        if (this.arConfiguration == null) {
            this.arConfiguration = arConfiguration
            spotlightGlowModelNode.setup(arConfiguration)
            return false
        } else if (this.arConfiguration != arConfiguration) {
            this.arConfiguration = arConfiguration
            spotlightGlowModelNode.setup(arConfiguration)
            return true
        }
        return false
    }

    fun place(arConfiguration: ArConfiguration) {
        // Without quick look the jumbotron already sits under sceneNode, so there is nothing to
        // animate.
        if (!arConfiguration.quickLookEnabled) {
            return
        }

        // get worldTransform once and remember it for the startingTransform
        val worldStartingPosition = jumbotron.node.worldPosition
        val worldStartingRotation = jumbotron.node.worldRotation
        val worldStartingScale = jumbotron.node.worldScale

        // reparent to the scene while keeping the current world transform
        jumbotron.node.setParent(jumbotron.node.scene)
        jumbotron.node.worldPosition = worldStartingPosition
        jumbotron.node.worldRotation = worldStartingRotation
        jumbotron.node.worldScale = worldStartingScale


        val node = sceneNode
        // Offset scaled by the node's x world scale; e.g. a jumbotronPosition of (0, 1, 0) at
        // scale 0.5 ends 0.5 units above the node. The end scale is computed the same way: size 2
        // at scale 0.5 gives 1.
        val worldEndingPosition: Vector3 = Vector3.add(node.worldPosition, arConfiguration.jumbotronPosition * node.worldScale.x) // the offset position
        val worldEndingRotation: Quaternion = node.worldRotation
        val worldEndingScale = Vector3(
            arConfiguration.jumbotronSize, arConfiguration.jumbotronSize, arConfiguration.jumbotronSize
        ) * node.worldScale.x

        val animator = ValueAnimator.ofFloat(0f, 1f)

        // Progress runs from 0 to 1 over one second, starting slowly and speeding up, so the
        // jumbotron leaves the camera gently and arrives quickly.
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 1000L

        // Use an animatorUpdateListener to listen to every interpolation update
        animator.addUpdateListener { animation ->
            val animProgress = animation.animatedValue as Float
            // Interpolate between the start and end position using the lerp factor from the animation
            jumbotron.node.worldPosition =
                Vector3.lerp(worldStartingPosition, worldEndingPosition, animProgress)

            // Interpolate between the start and end rotation using the slerp factor from the animation
            jumbotron.node.worldRotation =
                Quaternion.slerp(worldStartingRotation, worldEndingRotation, animProgress)

            // Interpolate between the start and end scale using the lerp factor from the animation
            jumbotron.node.worldScale =
                Vector3.lerp(worldStartingScale, worldEndingScale, animProgress)
        }

        // When the animation ends, attach the jumbotron back to the scene node.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The local values mirror the end-state world targets in the node's own space,
                // with identity rotation matching the node's world rotation. Android also calls
                // onAnimationEnd after a cancel, so the jumbotron is reparented either way.
                jumbotron.node.setParent(sceneNode)

                jumbotron.node.localPosition = arConfiguration.jumbotronPosition
                jumbotron.node.localRotation = Quaternion.identity()
                jumbotron.node.localScale = Vector3(
                    arConfiguration.jumbotronSize, arConfiguration.jumbotronSize, arConfiguration.jumbotronSize
                )
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animator.start()
    }

    /**
     * Does nothing unless force is true. It then takes the jumbotron out of the scene and detaches
     * sceneNode from whatever parent it has.
     */
    fun remove(force: Boolean = false) {
        if (force) {
            jumbotron.removeFromScene()
            this.sceneNode.parent?.removeChild(this.sceneNode)
        }
    }

    companion object {
        /**
         * The log tag is taken from NflScene's class name, so this class's log lines appear under
         * that name.
         */
        private val TAG = NflScene::class.java.name
    }
}
