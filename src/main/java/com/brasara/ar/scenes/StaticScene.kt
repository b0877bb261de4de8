/*
 * Builds a fixed scene node that holds a spotlight glow model, a header effect and a shadow plane.
 * initialize starts loading all three at once and, once every load completes, parents them under
 * this node, applies the configuration and sets the initialized flag. Later calls skip loading and
 * only reapply the configuration, which scales the shadow plane and passes settings to both effect
 * nodes.
 */
package com.brasara.ar.scenes

import android.content.Context
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import com.brasara.ar.basic_nodes.buildPlane
import com.brasara.ar.nodes.HeaderEffectNode
import com.brasara.ar.nodes.SpotlightGlowModelNode
import java.util.concurrent.CompletableFuture

class StaticScene : Node() {
    private lateinit var planeRenderable: ModelRenderable
    private lateinit var shadowMaterial: Material
    public val spotlightGlowModelNode = SpotlightGlowModelNode()
    public val headerEffectNode = HeaderEffectNode()

    private var shadowPlaneNode = Node()

    private var initialized = false

    companion object {
        private val TAG = StaticScene::class.java.name
    }

    fun initialize(context: Context, arConfiguration: ArConfiguration) {
        if (initialized) {
            setupForConfiguration(arConfiguration)
            return
        }

        // Children are attached only after all three futures succeed; if any fails, allOf
        // completes exceptionally, thenAccept is skipped, nothing is attached and initialized
        // stays false.
        CompletableFuture.allOf(
            spotlightGlowModelNode.initialize(context),
            headerEffectNode.initialize(context),
            createShadowPlane(context)
        ).thenAccept {
            spotlightGlowModelNode.setParent(this)
            headerEffectNode.setParent(this)
            shadowPlaneNode.setParent(this)

            setupForConfiguration(arConfiguration)

            initialized = true
        }
    }

    fun setupForConfiguration(arConfiguration: ArConfiguration) {
        spotlightGlowModelNode.setup(arConfiguration)
        // The plane is built 1 by 1, so a uniform scale of shadowPlaneSize sets its side length;
        // for example, 2 gives a 2 by 2 shadow.
        shadowPlaneNode.localScale = Vector3(
            arConfiguration.shadowPlaneSize,
            arConfiguration.shadowPlaneSize,
            arConfiguration.shadowPlaneSize
        )

        headerEffectNode.setup(arConfiguration)
    }

    private fun createShadowPlane(context: Context): CompletableFuture<ModelRenderable> {

        return buildMaterial(context, R.raw.shadow_material).thenApply { material ->
            shadowMaterial = material
            shadowMaterial.setFloat("shadowAlpha", 0.7f)
            // get() blocks this callback until the plane renderable is built, so the returned
            // future completes only once the plane is ready.
            planeRenderable = buildPlane(1F, 1F, shadowMaterial, PlaneType.FACING_UP).get() as ModelRenderable
            shadowPlaneNode.renderable = planeRenderable
            return@thenApply planeRenderable
        }
    }

    fun place() {
        // no-op
    }

    /**
     * headerPos places the node itself, while offsetPos is handed to the node to apply on top of
     * that position.
     */
    public fun setHeaderEffectPosition(headerPos: Vector3, offsetPos: Vector3) {
        headerEffectNode.localPosition = headerPos
        headerEffectNode.setOffsetPos(offsetPos)
    }
}
