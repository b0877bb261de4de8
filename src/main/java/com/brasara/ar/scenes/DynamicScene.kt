/*
 * A Sceneform node that builds one moment card node from ARMoment data, choosing the card type
 * from the AR state, and then holds that card as its child. createFromMomentData must run before
 * place, because place reads the lateinit momentNode. isMomentReady turns true once a card has
 * been built and parented. In STANDALONE_UGC state nothing is built and only a warning is logged.
 */
package com.brasara.ar.scenes

import android.content.Context
import android.util.Log

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.brasara.ar.ArConfiguration
import com.brasara.ar.moment_nodes.ARMomentNode
import com.brasara.ar.moment_nodes.GhostMomentNode
import com.brasara.ar.moment_nodes.JumbotronMomentNode
import com.brasara.ar.nodes.Jumbotron
import com.brasara.model.ARMoment
import com.brasara.states.ArState

class DynamicScene : Node(){
    var isMomentReady: Boolean = false

    lateinit var momentNode: ARMomentNode

    fun createFromMomentData(momentData: ARMoment, context: Context, arConfiguration: ArConfiguration, arState: ArState, scene: Scene, anchorSet: Boolean, ugc: Jumbotron? = null, onCardCreated: (card: ARMomentNode) -> Unit = {} ) {
        when(arState) {
            ArState.MOMENTS -> {
        // In MOMENTS state, quick look with no anchor set yet gives a GhostMomentNode, which also
        // gets the scene. Otherwise a plain ARMomentNode is built.
        momentNode = if (arConfiguration.quickLookEnabled && !anchorSet)  {
            GhostMomentNode(context, arConfiguration, scene, momentData, onCardCreated).apply {
                createCard()
            }
        } else{
              ARMomentNode(context, arConfiguration, momentData, onCardCreated).apply {
                  createCard()
              }
        }
        // Parenting to this node makes the card follow this node's transform, which place relies
        // on for its scale.
        momentNode.setParent(this)
        isMomentReady = true
            }
            ArState.UGC -> {
                // Without a Jumbotron, UGC falls back to the plain card, so a card still exists
                // and isMomentReady still becomes true.
                momentNode = if (ugc != null) {
                    JumbotronMomentNode(context, arConfiguration, scene, momentData, anchorSet, ugc, onCardCreated).apply {
                        createCard()
                    }
                } else{
                    Log.w(TAG, "Tried to create Jumbotron quicklook, but no jumbotron was received, so used fall-back of normal moment card.")
                    ARMomentNode(context, arConfiguration, momentData, onCardCreated).apply {
                        createCard()
                    }
                }
                momentNode.setParent(this)
                isMomentReady = true
            }
            // No node is built or parented here, and isMomentReady is left unchanged.
            ArState.STANDALONE_UGC -> Log.w(TAG, "Tried to create moment, when in standalone UGC mode")
        }
    }

    /**
     * Only the x component of the parent's world scale is used, so a parent scaled (2, 2, 2) gives
     * cards animated in at 2.
     */
    fun place(){
        // Animate the cards in at the parent's world scale, or 1 when there is none
        var scale = 1f
        if (parent != null) {
            val parentWorldScale = parent!!.worldScale
            if (parentWorldScale != null) {
                scale = parentWorldScale.x
            }
        }
        momentNode.animateCardsIn(scale)
    }

    companion object {
        private val TAG = DynamicScene::class.java.name
    }
}
