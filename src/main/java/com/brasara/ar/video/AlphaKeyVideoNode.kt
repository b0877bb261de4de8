/*
 * Defines a video node that uses the chroma-key video material and keys out a fixed green colour.
 * The colour is written into the material's keyColor parameter once the material is set up.
 */
package com.brasara.ar.video

import android.content.Context
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.basic_nodes.buildMaterial
import java.util.concurrent.CompletableFuture

class AlphaKeyVideoNode : VideoNode {

    companion object {
        /**
         * The key colour has red 0.1137, green 1.0 and blue 0.0, which is a bright green.
         */
        private val CHROMA_KEY_COLOR = Color(0.1137f, 1.0f, 0.0f)
        private val CHROMA_KEY_COLOR_BLACK = Color(0f / 255f, 0f / 255f, 0f / 255f)
    }

    constructor()

    /**
     * Sets looping and plane orientation after the no-argument constructor runs.
     */
    constructor(looping: Boolean, planeType: PlaneType) : this() {
        this.isLooping = looping
        this.planeType = planeType
    }
    override fun setupBuildMaterial(context: Context): CompletableFuture<Material> {
        return buildMaterial(context, R.raw.chromakey_video_material)
    }

    override fun setupMaterialAdditionalParameters(material: Material) {
        // Passes the green key colour to the shader as a four-component keyColor value.
        material.setFloat4("keyColor", CHROMA_KEY_COLOR)
    }

}
