/*
 * Defines a video node drawn with the additive video material, and turns off shadow casting on its
 * renderable.
 */
package com.brasara.ar.video

import android.content.Context
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import java.util.concurrent.CompletableFuture

class AdditiveVideoNode : VideoNode {
    constructor()

    /**
     * Applies looping and plane orientation after the no-argument constructor runs.
     */
    constructor(looping: Boolean, planeType: PlaneType) : this() {
        this.isLooping = looping
        this.planeType = planeType
    }
    override fun setupBuildMaterial(context: Context): CompletableFuture<Material> {
        return buildMaterial(context, R.raw.additive_video)
    }

    /**
     * The material argument is not used here; videoRenderable must already exist, or the !!
     * throws.
     */
    override fun setupMaterialAdditionalParameters(material: Material) {
        // additive video never casts shadows
        videoRenderable!!.isShadowCaster = false
    }
}
