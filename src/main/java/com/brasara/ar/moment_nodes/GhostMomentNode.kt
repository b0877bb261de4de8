/*
 * Places a moment's upper card as a floating card in front of the camera, then flies it onto the
 * moment's placement while fading it to full opacity. The card is one model wrapped in layers: a
 * ghost layer around a material-changing layer around an animated layer around a ModelNode. Each
 * method reaches the layer it needs by walking the chain inward through mNode. createUpperCard is
 * meant to run before animateCardsIn, because the fly-in starts from whatever world pose the card
 * has at that moment. After a one-second delay, animateCardsIn also plays the lower card's
 * animation and may start the holomoji node, but only while cardState is still ANIMATING_IN.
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
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.decorators.AnimatedModel
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.GhostModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.decorators.MultiMaterialChangeModel
import com.brasara.extensions.times
import com.brasara.model.ARMoment
import com.brasara.model.AssetsInfo
import com.brasara.model.WinProbabilityMoment
import java.io.File
import java.util.concurrent.CompletableFuture

class GhostMomentNode(context: Context, arConfiguration: ArConfiguration, private val mScene: Scene,  momentData: ARMoment, onCardCreated: (ARMomentNode) -> Unit = {})
    : ARMomentNode(context, arConfiguration, momentData, onCardCreated) {

    // The wrapping order fixes the outer-to-inner order that every chain walk below sees: ghost,
    // then material change, then animated, then the bare node.
    private var upperCardModel: GhostModel = GhostModel(MultiMaterialChangeModel(AnimatedModel(ModelNode())))

    companion object {
        private val TAG: String = GhostMomentNode::class.java.name
    }

    override fun createUpperCard(
        context: Context,
        assetsInfo: AssetsInfo, arConfiguration: ArConfiguration
    ): CompletableFuture<Unit> {
        val upperCardModelPath = assetsInfo.upperCardModel

        // move upper card as a child to the camera
        mScene.camera?.let {
            upperCardModel.node.setParent(it)
            // The size is divided by configurationScale. For example, an upperCardSize of 0.2 with
            // a configurationScale of 2 gives a uniform scale of 0.1.
            upperCardModel.setUniformScale(arConfiguration.upperCardSize / arConfiguration.configurationScale)
            // This puts the card 1.5 units along the camera's forward direction and 0.3 units up
            // from the camera's position, so it is always in view.
            upperCardModel.node.worldPosition = Vector3.add(
                it.worldPosition,
                Vector3.add(it.forward.scaled(1.5f), it.up.scaled(0.3f))
            )
        }

        // walk the decorator chain down to the material changing layer
        var materialLayer: IModelNode = upperCardModel
        var materialChangeModel: MultiMaterialChangeModel? = null
        // The walk stops at the first layer that is not a BaseModel. If no
        // MultiMaterialChangeModel is found, no mappings are added.
        while (materialLayer is BaseModel) {
            if (materialLayer is MultiMaterialChangeModel) {
                materialChangeModel = materialLayer
                break
            }
            materialLayer = materialLayer.mNode
        }

        materialChangeModel?.let {
            // Both the "card" and "back" materials get the same card_ambient material, each with
            // its postLightingFactor taken from the configuration.
            it.addMaterialMapping("card", R.raw.card_ambient) {
                it.setFloat("postLightingFactor", arConfiguration.postLightingCardFactor)
            }
            it.addMaterialMapping("back", R.raw.card_ambient) {
                it.setFloat("postLightingFactor", arConfiguration.postLightingCardFactor)
            }
        }

        return upperCardModel.createRenderable(context, File(upperCardModelPath))
    }

    override fun animateCardsIn(sceneScale: Float) {

        // The world pose is captured before reparenting and written back after setParent, so the
        // card leaves the camera without jumping.
        val startPosition = upperCardModel.node.worldPosition
        val startRotation = upperCardModel.node.worldRotation
        val startScale = upperCardModel.node.worldScale

        // walk the decorator chain down to the ghost layer
        var ghostLayer: IModelNode = upperCardModel
        var ghostModel: GhostModel? = null
        while (ghostLayer is BaseModel) {
            if (ghostLayer is GhostModel) {
                ghostModel = ghostLayer
                break
            }
            ghostLayer = ghostLayer.mNode
        }
        // If there is no ghost layer, the fade starts from 1, which makes the fade a no-op.
        val sourceOpacity = ghostModel?.getOpacity() ?: 1.0f

        upperCardModel.node.setParent(this)
        upperCardModel.node.worldPosition = startPosition
        upperCardModel.node.worldRotation = startRotation
        upperCardModel.node.worldScale = startScale

        // The configured offset is multiplied by sceneScale and added to this node's world
        // position. For example, an offset of (0, 0.5, 0) with a sceneScale of 2 lands 1 unit
        // above this node.
        val placementPosition = (
            if (momentData is WinProbabilityMoment) {
                arConfiguration.upperCardWinPosition
            } else {
                arConfiguration.upperCardPosition
            }
        ).times(sceneScale).let {
            Vector3.add(worldPosition, it)
        }
        val placementRotation = worldRotation
        val placementScale = Vector3(
            arConfiguration.upperCardSize,
            arConfiguration.upperCardSize,
            arConfiguration.upperCardSize
        ).times(sceneScale)

        // animate upper card in
        ValueAnimator.ofFloat(0f, 1f).apply {
            // Over 1000 ms, the accelerate curve makes the card leave slowly and arrive fast.
            interpolator = AccelerateInterpolator()
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Float
                upperCardModel.node.worldPosition = Vector3.lerp(startPosition, placementPosition, value)
                upperCardModel.node.worldRotation = Quaternion.slerp(
                    startRotation,
                    placementRotation, value
                )
                upperCardModel.node.worldScale = Vector3.lerp(startScale, placementScale, value)

                // The ghost layer is looked up again on every frame.
                var fadeLayer: IModelNode = upperCardModel
                var fadeModel: GhostModel? = null
                while (fadeLayer is BaseModel) {
                    if (fadeLayer is GhostModel) {
                        fadeModel = fadeLayer
                        break
                    }
                    fadeLayer = fadeLayer.mNode
                }
                fadeModel?.apply {
                    // Opacity goes linearly from the source value to 1. For example, with a source
                    // of 0.4 and a value of 0.5, the opacity is 0.4 + 0.6 × 0.5 = 0.7.
                    setOpacity(sourceOpacity + (1.0f - sourceOpacity) * value)
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // no op
                }

                // At the end, the ghost layer is reverted and the card snaps to the configured
                // local scale and position, which are not multiplied by sceneScale.
                override fun onAnimationEnd(animation: Animator) {
                    var revertLayer: IModelNode = upperCardModel
                    var revertModel: GhostModel? = null
                    while (revertLayer is BaseModel) {
                        if (revertLayer is GhostModel) {
                            revertModel = revertLayer
                            break
                        }
                        revertLayer = revertLayer.mNode
                    }
                    revertModel?.revert2Original()
                    upperCardModel.node.setUniformScale(arConfiguration.upperCardSize)
                    upperCardModel.node.localPosition = if (momentData is WinProbabilityMoment) {
                        arConfiguration.upperCardWinPosition
                    } else {
                        arConfiguration.upperCardPosition
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    // no op
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    // no op
                }
            })
            start()
        }

        // The state is set right after the animator starts. The delayed block below checks it, so
        // a state change within the 1000 ms suppresses the lower card's animation and the holomoji
        // start.
        cardState = CardState.ANIMATING_IN

        // delay card in.
        animHandler.postDelayed({
                if (cardState != CardState.ANIMATING_IN) {
                    return@postDelayed
                }

                // The walk starts from lowerCardModel, which may be null. In that case the loop
                // never runs and no animation is played.
                var animatedLayer: IModelNode? = lowerCardModel
                var animatedModel: AnimatedModel? = null
                while (animatedLayer is BaseModel) {
                    if (animatedLayer is AnimatedModel) {
                        animatedModel = animatedLayer
                        break
                    }
                    animatedLayer = animatedLayer.mNode
                }
                // This flag lets holomojiLiteNode.start run at most once, whether it is triggered
                // by the animation callback or by the direct start below.
                var holomojiStarted = false
                // Once the animation started at 0 calls back, the card becomes VISIBLE.
                animatedModel?.startAnimation(0) {
                    cardState = CardState.VISIBLE
                    if (holomojiLiteEnabled && !holomojiStarted) {
                        holomojiStarted = true
                        holomojiLiteNode.start()
                    }
                }

                if (holomojiLiteEnabled) {
                    // The holomoji node is attached to this moment node and scaled uniformly
                    // before it is placed and started.
                    holomojiLiteNode.setParent(this)
                    holomojiLiteNode.localScale = Vector3(
                        arConfiguration.holomojiLiteSize,
                        arConfiguration.holomojiLiteSize,
                        arConfiguration.holomojiLiteSize
                    )
                    placeHolomojiLite()
                    if (!holomojiStarted) {
                        holomojiStarted = true
                        holomojiLiteNode.start()
                    }
                }
            }, 1000)
    }

    // Before animateCardsIn runs, the returned node is a child of the camera. After it runs, the
    // node is a child of this moment node.
    override fun getUpperCardNode(): Node {
        return upperCardModel.node
    }
}
