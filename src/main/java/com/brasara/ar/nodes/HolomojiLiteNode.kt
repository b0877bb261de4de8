/*
 * Loads a projector model, an intro VAT animation and a transparent video in parallel, then plays
 * the intro followed by the video as children of this node. initialize must finish before start
 * has any effect. The intro node is given transitionToVideo as its callback, which attaches and
 * starts the video, and the video's own callback then detaches the intro.
 */
package com.brasara.ar.nodes

import android.content.Context
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.brasara.R
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.basic_nodes.VatNode
import com.brasara.ar.video.GLBVideoNode
import com.brasara.model.HolomojiLiteInfo
import com.brasara.services.AssetManagerService
import java.io.File
import java.util.concurrent.CompletableFuture

class HolomojiLiteNode : Node() {
    companion object {
        private val TAG = HolomojiLiteNode::class.java.name
    }

    private enum class HolomojiLiteState { UNINITIALIZED, INITIALIZED, INTRO, VIDEO }

    /**
     * Stays UNINITIALIZED if any asset fails to load, which makes start do nothing.
     */
    private var state = HolomojiLiteState.UNINITIALIZED

    private var introVatNode: VatNode = VatNode()
    private var videoNode: GLBVideoNode =
        GLBVideoNode(true, R.raw.side_by_side_transparent_video)
    private var projectorNode: ModelNode = ModelNode()
    private var onInitializationEnd : () -> Unit = {}

    fun initialize(context: Context, holomojiLiteInfo: HolomojiLiteInfo) {
        val assets = AssetManagerService.getInstance(context).cachedGlobalAssets
        val holomojiLiteProjectorModel = assets.holomojiLiteProjectorModel
        val holomojiLiteVideoModel = assets.holomojiLiteVideoModel

        // All three loads must succeed before the projector is attached; if one fails,
        // exceptionally logs it and returns Unit, so the chain completes normally and state is
        // left unchanged.
        CompletableFuture.allOf(
            projectorNode.createRenderable(context, File(holomojiLiteProjectorModel)),
            introVatNode.initialize(context, holomojiLiteInfo, false, ::transitionToVideo),
            videoNode.createRenderable(
                context,
                File(holomojiLiteInfo.video),
                File(holomojiLiteVideoModel)
            )
        ).thenApply {
            projectorNode.setParent(this)
            state = HolomojiLiteState.INITIALIZED
            onInitializationEnd()
        }.exceptionally { throwable ->
            Log.e(TAG, "Failed to load Holomoji Lite assets", throwable)
            Unit
        }
    }

    fun start() {
        when(state) {
            // Calling start again while in INTRO reruns startIntro, re-parenting and restarting
            // the intro; in UNINITIALIZED or VIDEO nothing happens.
            HolomojiLiteState.INITIALIZED, HolomojiLiteState.INTRO -> startIntro()
            else -> { return }
        }
    }

    private fun transitionToVideo() {
        videoNode.setParent(this)
        videoNode.localPosition = Vector3(-0.5f, 0f, 0f)
        videoNode.localScale = Vector3(1f, 1f, 0.2f)
        // The intro node is left in place here and is removed only when the video node invokes
        // this callback.
        videoNode.startVideoPlayback({ this.removeChild(introVatNode) })
        state = HolomojiLiteState.VIDEO
    }

    private fun startIntro() {
        this.introVatNode.setParent(this)
        this.introVatNode.localPosition = Vector3(-0.5f, 0f, 0f)
        this.introVatNode.start()
        state = HolomojiLiteState.INTRO
    }
}
