/*
 * Builds an AR scene from a static part and a dynamic moment card under one gesture-driven root
 * node, and manages placing it, updating it each frame and removing it. Callers set the pinch
 * callback, then call initializeScene, before anything else. After that come createFromMomentData
 * and place. On each frame, onUpdate passes the camera position to four spring-damper systems, but
 * only while the card is visible and no gesture is running. Removal runs a shoot-up animation on
 * the header effect and the card parts, then removes the card; ARMomentNode's card state decides
 * which branch placement and removal take.
 */
package com.brasara.ar.scenes

import android.animation.Animator
import android.content.Context
import android.util.Log
import com.google.ar.core.Plane
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.brasara.ar.ArConfiguration
import com.brasara.ar.animators.NodePositionAnimator
import com.brasara.ar.animators.SpringDamperSystem
import com.brasara.ar.basic_nodes.SceneNode
import com.brasara.ar.moment_nodes.ARMomentNode
import com.brasara.ar.nodes.Jumbotron
import com.brasara.extensions.boundingBox
import com.brasara.fragments.HolomojiArFragment
import com.brasara.model.ARMoment
import com.brasara.states.ArState
import kotlin.math.max

class NflScene() {

    /**
     * Assigned only in initializeScene, so setParent, toggleGestures and place throw if they are
     * called earlier.
     */
    lateinit var sceneNode: SceneNode
    /**
     * Stays null until initializeScene or setArConfiguration runs; the methods that read it with
     * !! throw before then.
     */
    private var arConfiguration: ArConfiguration? = null
    private lateinit var customScaleController: HolomojiScaleController
    /**
     * Must be set through setPinchCallbacks before initializeScene, which passes it on with !!.
     */
    private var pinchCallback: ((pinch: Vector3, isFinished: Boolean) -> Unit)? = null
    private var staticScene = StaticScene()
    private var dynamicScene = DynamicScene()
    /**
     * Becomes true only in dynamicScenePlacement and false only when the root is detached in
     * removeIfPlaced; removeIfPlaced does nothing while it is false.
     */
    var placed = false

    /**
     * Each system gets a reference node in setupObjectLevelManipulations and the camera position
     * from onUpdate; the header uses the largest pair of values, and the lower card and holomoji
     * share the smallest.
     */
    private var headerBillBoarding = SpringDamperSystem(20F, 4.5F)
    private var upperBillBoarding = SpringDamperSystem(15F, 3.5F)
    private var lowerBillBoarding = SpringDamperSystem(10F, 2.4F)
    private var holomojiBillBoarding = SpringDamperSystem(10F, 2.4F)
    private val shootUpAnimator = (NodePositionAnimator())

    fun setParent(parent: Node) {
        sceneNode.setParent(parent)
    }

    fun setPinchCallbacks(pinchCallback: ((pinch: Vector3, isFinished: Boolean) -> Unit)) {
        this.pinchCallback = pinchCallback
    }

    fun toggleGestures(value: Boolean) {
        // Translation is enabled only when the caller allows it and the configuration permits it;
        // the !! throws if no configuration has been set.
        sceneNode.translationController.isEnabled = value && arConfiguration!!.translationEnabled
        sceneNode.rotationController.isEnabled = value
        customScaleController.isEnabled = value
    }

    /**
     * The scale is a percentage, so 100 gives world scale 1 and 50 gives 0.5. The scale controller
     * is created before setTransformationControllers because that method configures and registers
     * it.
     */
    fun initializeScene(context: Context, arScene: HolomojiArFragment, arConfiguration: ArConfiguration, scale: Int = 100) {
        sceneNode = SceneNode(arScene.transformationSystem)
        sceneNode.worldScale = Vector3(scale / 100f, scale / 100f, scale / 100f)
        staticScene.setParent(sceneNode)
        dynamicScene.setParent(sceneNode)
        sceneNode.onUpdateListener = { frameTime -> onUpdate(frameTime) }
        customScaleController = HolomojiScaleController(sceneNode, arScene.transformationSystem.pinchRecognizer)
        customScaleController.setPinchCallbacks(pinchCallback!!)
        setTransformationControllers()
        this.arConfiguration = arConfiguration
        staticScene.initialize(context, arConfiguration)
        headerBillBoarding.addTargetNode(staticScene.headerEffectNode)
        shootUpAnimator.addTargetNode(staticScene.headerEffectNode)
    }

    /**
     * Returns true only when a configuration different from the stored one (by equality) replaces
     * it; the first assignment returns false, and an equal configuration returns false without
     * being reapplied.
     */
    fun setArConfiguration(arConfiguration: ArConfiguration): Boolean {
        if (this.arConfiguration == null) {
            this.arConfiguration = arConfiguration
            staticScene.setupForConfiguration(arConfiguration)
            sceneNode.translationController.isEnabled = arConfiguration.translationEnabled
            return false
        } else if (this.arConfiguration != arConfiguration) {
            this.arConfiguration = arConfiguration
            staticScene.setupForConfiguration(arConfiguration)
            sceneNode.translationController.isEnabled = arConfiguration.translationEnabled
            return true
        }
        return false
    }

    private fun setTransformationControllers() {
        sceneNode.rotationController
        sceneNode.rotationController.rotationRateDegrees = sceneNode.rotationController.rotationRateDegrees * 5F

        // Pinch scaling is limited to the range 0.1 to 8 of the node's scale.
        customScaleController.minScale = 0.1F
        customScaleController.maxScale = 8F
        customScaleController.setSensitivity(0.1F)
        customScaleController.elasticity = 0.01F
        sceneNode.addTransformationController(customScaleController)

        // disabled for placement
        sceneNode.translationController.isEnabled = false
        sceneNode.rotationController.isEnabled = false
        sceneNode.scaleController.isEnabled = false
        customScaleController.isEnabled = false

        sceneNode.rotationController.setRotationRateDegrees(1.4F)
        // After these removals, translation can only target plane types other than vertical and
        // downward-facing horizontal ones.
        sceneNode.translationController.allowedPlaneTypes.remove(Plane.Type.VERTICAL)
        sceneNode.translationController.allowedPlaneTypes.remove(Plane.Type.HORIZONTAL_DOWNWARD_FACING)
    }

    /**
     * The root turns toward the camera before the static part is placed. The dynamic part is
     * placed right away once the card exists, or deferred to the card-created callback while it is
     * loading or creating; any other state only logs, and placed stays false.
     */
    fun place() {
        sceneLookToCamera()
        staticScene.place()
        when (dynamicScene.momentNode.cardState) {
            ARMomentNode.CardState.LOADING, ARMomentNode.CardState.CREATING -> {
                dynamicScene.momentNode.setOnCardCreated {
                    dynamicScenePlacement()
                }
            }

            ARMomentNode.CardState.CREATED -> {
                dynamicScenePlacement()
            }

            ARMomentNode.CardState.ANIMATING_IN, ARMomentNode.CardState.VISIBLE, ARMomentNode.CardState.ANIMATING_OUT,  ARMomentNode.CardState.INVISIBLE -> {
                Log.e(TAG, "Reached placement logic at invalid card state ${dynamicScene.momentNode.cardState}")
            }
        }
    }

    private fun dynamicScenePlacement() {
        dynamicScene.place()
        // The header effect is repositioned only when the moment is ready; otherwise it keeps its
        // previous position.
        if (dynamicScene.isMomentReady) {
            setHeaderEffectPosition(dynamicScene.momentNode.getHeaderNode())
        }
        placed = true
    }

    fun createFromMomentData(
        momentData: ARMoment,
        context: Context,
        arState: ArState,
        scene: Scene,
        anchorSet: Boolean,
        ugc: Jumbotron?,
        onCardCreated: (ARMomentNode) -> Unit = {},
    ) {
        sceneLookToCamera()
        // Once the card exists, the header effect is aligned with the new header before the
        // caller's callback runs.
        dynamicScene.createFromMomentData(momentData, context, arConfiguration!!, arState, scene, anchorSet, ugc) {
            setHeaderEffectPosition(dynamicScene.momentNode.getHeaderNode())
            onCardCreated(it)
        }
        // Standalone UGC builds no moment node to set up.
        if (arState != ArState.STANDALONE_UGC) setupObjectLevelManipulations(arState == ArState.UGC)
    }

    private fun setHeaderEffectPosition(header: Node) {
        header.boundingBox?. let { headerBox ->
            Log.d(TAG, "box half: ${headerBox.halfExtent[0]}, scale: ${header.worldScale.x}")
            //Put the header effect just to the left edge of the header
            val headerEffectOffset = -headerBox.halfExtent[0] * header.worldScale.x + staticScene.headerEffectNode.worldScale.x / 4F
            val effectPosition = Vector3.add(
                arConfiguration!!.headerEffectPositionOffset,
                Vector3(headerEffectOffset, 0F,0F)
            )
            staticScene.setHeaderEffectPosition(header.localPosition, effectPosition)
        }
    }

    private fun setupObjectLevelManipulations(isUgc: Boolean) {
        val headerNode = dynamicScene.momentNode.getHeaderNode()
        headerBillBoarding.setReferenceNode(headerNode)
        shootUpAnimator.addOneShotTargetNode(headerNode)
        val upperCardNode = dynamicScene.momentNode.getUpperCardNode()
        // In UGC mode the upper card gets no billboarding but still joins the shoot-up animation.
        if (!isUgc) upperBillBoarding.setReferenceNode(upperCardNode)
        shootUpAnimator.addOneShotTargetNode(upperCardNode)
        val lowerNode = dynamicScene.momentNode.getLowerCard()
        lowerBillBoarding.setReferenceNode(lowerNode)
        shootUpAnimator.addOneShotTargetNode(lowerNode)
        val holomoji = dynamicScene.momentNode.getHolomoji()
        holomojiBillBoarding.setReferenceNode(holomoji)
        shootUpAnimator.addOneShotTargetNode(holomoji)
    }

    private fun sceneLookToCamera() {
        // Does nothing while the root is not attached to a scene.
        val camera = sceneNode.scene?.camera ?: return
        // equivalent to a local billboard but manually done
        val originalRotation = staticScene.worldRotation
        // The camera height is replaced by the root's height, so the direction is horizontal and
        // the turn does not tilt the scene.
        val cameraPosition = Vector3(
            camera.worldPosition.x, sceneNode.worldPosition.y,
            camera.worldPosition.z
        )
        val direction = Vector3.subtract(sceneNode.worldPosition, cameraPosition)
            .normalized()
        sceneNode.worldRotation = Quaternion.lookRotation(direction, sceneNode.up)
        staticScene.worldRotation = originalRotation
    }

    fun onUpdate(frameTime: FrameTime) {
        // The !! assumes the root is attached whenever its update listener fires.
        val cameraPosition = sceneNode.scene!!.camera.worldPosition
        if (dynamicScene.momentNode.cardState == ARMomentNode.CardState.VISIBLE) {
            // Billboarding pauses while a gesture is transforming the root, and runs only for a
            // visible card.
            if (!sceneNode.isTransforming) {
                headerBillBoarding.onUpdate(frameTime, cameraPosition)
                upperBillBoarding.onUpdate(frameTime, cameraPosition)
                lowerBillBoarding.onUpdate(frameTime, cameraPosition)
                holomojiBillBoarding.onUpdate(frameTime, cameraPosition)
            }
        }
    }

    /**
     * With force, the card and root are removed at once with no animation. Otherwise the card
     * animates out first: a card that is creating or animating in waits for its intro to end, a
     * visible card leaves immediately, and any other state does nothing, so placed stays true.
     */
    fun removeIfPlaced(force: Boolean = false, onRemoved: () -> Unit = {}) {
        if (!placed) {
            return
        }

        if (force) {
            dynamicScene.momentNode.remove()
            dynamicScene.momentNode.cardState = ARMomentNode.CardState.INVISIBLE
            sceneNode.parent?.removeChild(sceneNode)
            placed = false
            onRemoved()
        }
        else {
            if (dynamicScene.isMomentReady) {
                when (dynamicScene.momentNode.cardState) {
                    ARMomentNode.CardState.CREATING, ARMomentNode.CardState.ANIMATING_IN -> dynamicScene.momentNode.setOnIntroAnimationEndListener {
                        removeMoment(onEnd = {
                            sceneNode.parent?.removeChild(sceneNode)
                            placed = false
                            onRemoved()
                        })
                    }
                    ARMomentNode.CardState.VISIBLE -> removeMoment(onEnd = {
                        sceneNode.parent?.removeChild(sceneNode)
                        placed = false
                        onRemoved()
                    })
                    else -> {}
                }
            }
        }
    }

    fun animateSceneOut(onAnimationEndCallback: () -> Unit) {
        // Unlike removeIfPlaced, this never detaches the root or changes placed. It only animates
        // the card out and reports completion.
        when (dynamicScene.momentNode.cardState) {
            ARMomentNode.CardState.LOADING -> {
                // A card that is still loading has nothing to animate, so the pending creation
                // callback is dropped and completion is reported at once.
                dynamicScene.momentNode.removeCreationCallback()
                onAnimationEndCallback()
            }
            ARMomentNode.CardState.CREATING, ARMomentNode.CardState.CREATED, ARMomentNode.CardState.ANIMATING_IN -> {
                dynamicScene.momentNode.setOnIntroAnimationEndListener {
                    removeMoment(onEnd = {
                        onAnimationEndCallback()
                    })
                }
            }
            ARMomentNode.CardState.VISIBLE -> {
                removeMoment(onEnd = {
                    onAnimationEndCallback()
                })
            }
            else -> {}
        }
    }

    private fun removeMoment(onStart: (animator: Animator) -> Unit = {}, onEnd: (animator: Animator) -> Unit = {}) {
        // The target height grows with the root's scale but never shrinks below the configured
        // value: scale 0.5 uses factor 1, and scale 3 uses three times the height.
        val animationTargetPosition = Vector3(
            0f,
            arConfiguration!!.shootUpAnimationTargetHeight * max(1f, sceneNode.worldScale.y),
            0f
        )
        // The card state becomes ANIMATING_OUT when the animation starts. It becomes INVISIBLE
        // only after the card has been removed at the end, and then the caller's callbacks run.
        shootUpAnimator.applyAnimation(
            to = animationTargetPosition,
            duration = arConfiguration!!.shootUpAnimationDuration,
            onStart = {
                dynamicScene.momentNode.cardState = ARMomentNode.CardState.ANIMATING_OUT
                onStart(it)
            },
            onEnd = {
                dynamicScene.momentNode.remove()
                dynamicScene.momentNode.cardState = ARMomentNode.CardState.INVISIBLE
                onEnd(it)
            }
        )
    }

    fun isAnimatingOut(): Boolean {
        // Only ANIMATING_OUT and INVISIBLE count as animating out; the when covers every card
        // state, so adding a state makes this fail to compile until it is handled.
        return when (dynamicScene.momentNode.cardState) {
            ARMomentNode.CardState.LOADING, ARMomentNode.CardState.CREATING, ARMomentNode.CardState.CREATED, ARMomentNode.CardState.ANIMATING_IN, ARMomentNode.CardState.VISIBLE -> false
            ARMomentNode.CardState.ANIMATING_OUT, ARMomentNode.CardState.INVISIBLE -> true
        }
    }

    fun deinitScene() {
        // Only the spotlight glow model is deinitialized here; the root node and card are left as
        // they are.
        staticScene.spotlightGlowModelNode.deinit()
    }

    companion object {
        private val TAG = NflScene::class.java.name
    }
}
