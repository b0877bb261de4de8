/*
 * Video node in side-by-side mode that draws with a transparent-video material and turns off
 * shadow casting once the material is set up.
 */
package com.brasara.ar.video

import android.content.Context
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import java.util.concurrent.CompletableFuture

class SideBySideTransparentVideo : VideoNode {

    constructor() : super(sideBySide = true)

    /**
     * Calls the no-argument constructor first, so side-by-side mode is always set before looping
     * and plane type.
     */
    constructor(looping: Boolean, planeType: PlaneType) : this() {
        this.isLooping = looping
        this.planeType = planeType
    }

    /**
     * Loads the transparent-video material from raw resources, asynchronously.
     */
    override fun setupBuildMaterial(context: Context): CompletableFuture<Material> {
        return buildMaterial(context, R.raw.side_by_side_transparent_video)
    }

    /**
     * Throws if videoRenderable is still null when this hook runs.
     */
    override fun setupMaterialAdditionalParameters(material: Material) {
        //Transparent video needs no shadows
        videoRenderable!!.isShadowCaster = false
    }
}
