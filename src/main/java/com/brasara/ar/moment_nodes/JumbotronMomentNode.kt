/*
 * Shows a moment whose upper card is a Jumbotron, and decides where that Jumbotron first appears
 * and how it settles next to the lower card. With quick look on and no anchor, createUpperCard
 * hangs the Jumbotron off the camera two units ahead. animateCardsIn then moves it under this node
 * without changing its world transform and blends it over one second to its configured offset and
 * size. One second after that call, the lower card's animation starts, provided cardState is still
 * ANIMATING_IN. In every other case the Jumbotron is attached to this node straight away.
 */
package com.brasara.ar.moment_nodes

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.AccelerateInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.brasara.ar.ArConfiguration
import com.brasara.ar.decorators.AnimatedModel
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.nodes.Jumbotron
import com.brasara.extensions.times
import com.brasara.model.ARMoment
import com.brasara.model.AssetsInfo
import java.util.concurrent.CompletableFuture

class JumbotronMomentNode(
    context: Context,
    arConfiguration: ArConfiguration,
    private val mScene: Scene,
    momentData: ARMoment,
    private val anchorSet: Boolean,
    private val jumbotron: Jumbotron,
    onCardCreated: (ARMomentNode) -> Unit = {}
) : ARMomentNode(context, arConfiguration, momentData, onCardCreated) {
    companion object {
        private val TAG = JumbotronMomentNode::class.java.name
    }

    override fun createUpperCard(
        context: Context,
        assetsInfo: AssetsInfo,
        arConfiguration: ArConfiguration
    ): CompletableFuture<Unit> {
        // The camera-attached placement only happens in quick look mode before an anchor exists,
        // and animateCardsIn tests the same condition to decide whether to fly the Jumbotron over.
        if(arConfiguration.quickLookEnabled && !anchorSet) {
            mScene.camera?.let { camera->
                jumbotron.apply {
                    setParent(mScene.camera)
                    setup(arConfiguration)
                    // The configured size is divided by configurationScale, so a size of 1.0 with
                    // a scale of 0.5 gives a uniform scale of 2.0.
                    setUniformScale(arConfiguration.jumbotronSize / arConfiguration.configurationScale, true)
                    // Puts the Jumbotron two units along the camera's forward direction from the
                    // camera's world position.
                    node.worldPosition = Vector3.add(camera.worldPosition, camera.forward.scaled(2.0f))
                }
            }
        } else {
            jumbotron.apply {
                setParent(this@JumbotronMomentNode)
                setup(arConfiguration)
            }
        }
        // Nothing is loaded asynchronously here, so an already completed future is returned.
        return CompletableFuture<Unit>().apply { complete(Unit) }
    }

    // Turns the holomoji lite flag off; the Jumbotron does not build a holomoji lite.
    override fun createHolomojiLite(context: Context, assetsInfo: AssetsInfo, arConfiguration: ArConfiguration) {
        // Holomoji lite is not used for the jumbotron
        holomojiLiteEnabled = false
    }

    override fun animateCardsIn(sceneScale: Float) {
        if(arConfiguration.quickLookEnabled && !anchorSet) {
            // The world transform is captured before reparenting and then reapplied, so the
            // Jumbotron does not jump when its parent changes from the camera to this node.
            val startPos = jumbotron.node.worldPosition
            val startRot = jumbotron.node.worldRotation
            val startScale = jumbotron.node.worldScale
            jumbotron.node.apply {
                setParent(this@JumbotronMomentNode)
                worldPosition = startPos
                worldRotation = startRot
                worldScale = startScale
            }
            // The target is this node's world position plus the offset scaled by sceneScale. For
            // example, an offset of (0, 1, 0) with a sceneScale of 0.5 ends 0.5 units above the
            // node.
            val endPos = Vector3.add(worldPosition, arConfiguration.jumbotronPosition * sceneScale)
            val endRot = worldRotation
            val endScale = Vector3(
                arConfiguration.jumbotronSize,
                arConfiguration.jumbotronSize,
                arConfiguration.jumbotronSize
            ) * sceneScale
            // Animator from jumbotron start position, to it's quick look position
            val transAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                // The accelerating curve makes the move start slowly and finish fast over the 1000
                // ms duration.
                interpolator = AccelerateInterpolator()
                duration = 1000L
                addUpdateListener { animator ->
                    val x = animator.animatedValue as Float
                    jumbotron.node.apply {
                        // x runs from 0 to 1, so position and scale are lerped and rotation is
                        // slerped from the start values to the end values.
                        worldPosition = Vector3.lerp(startPos, endPos, x)
                        worldRotation = Quaternion.slerp(startRot, endRot, x)
                        worldScale = Vector3.lerp(startScale, endScale, x)
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {

                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        // Follow up with localPosition, so the object's local pos is restored without affecting it's world pos
                        jumbotron.node.apply {
                            // Once parented, the unscaled local offset and size give the same
                            // result in local space as the scaled world values.
                            localPosition = arConfiguration.jumbotronPosition
                        }
                        (jumbotron.node as IModelNode).setUniformScale(arConfiguration.jumbotronSize)
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                    }

                })
            }
            transAnimator.start()
        }

        // Set before the delay so that the check inside the delayed task can tell whether another
        // state change happened in the meantime.
        cardState = CardState.ANIMATING_IN

        // The one-second delay matches the Jumbotron transit duration, so the lower card starts
        // animating after the move.
        animHandler.postDelayed({
            if(cardState != CardState.ANIMATING_IN) return@postDelayed
            // Walk the decorator chain down to the animated model
            var current: IModelNode? = lowerCardModel as IModelNode
            var animatedModel: AnimatedModel? = null
            // The walk stops at the first node that is not a BaseModel. If no AnimatedModel is
            // found, nothing starts and cardState stays ANIMATING_IN.
            while (current is BaseModel) {
                if (current is AnimatedModel) {
                    animatedModel = current
                    break
                }
                current = current.mNode
            }
            animatedModel?.apply {
                startAnimation(0) {
                    cardState = CardState.VISIBLE
                    // After upper card is visible from animation, start holomoji lite
                    holomojiLiteNode.start()
                }
            }
        }, 1000L)
    }

    override fun getUpperCardNode(): Node {
        return jumbotron.node
    }

    // Takes the Jumbotron, the lower card and the header out first, then detaches this node from
    // its parent, if it has one.
    override fun remove() {
        jumbotron.removeFromScene()
        removeChild(lowerCardModel.node)
        removeChild(headerModelNode.node)
        parent?.removeChild(this)
    }
}
