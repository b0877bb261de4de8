/*
 * Builds a decorated 3D header effect: a flame spritesheet material on the "fire" part and a
 * rotating "ball" part. initialize loads the flame texture and the model renderable in parallel
 * and registers the "fire" material mapping on the MultiMaterialChangeModel found in the decorator
 * chain. The future it returns completes only once both loads finish, and then attaches the ball
 * rotation callback and turns shadows off for the fire. setup applies the size and rotation speed
 * from ArConfiguration, and setOffsetPos moves the model within this node.
 */
package com.brasara.ar.nodes

import android.content.Context
import android.net.Uri
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Texture
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.decorators.AnimatedMaterialModel
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.decorators.MultiMaterialChangeModel
import com.brasara.ar.decorators.ObjectAnimatedModel
import com.brasara.extensions.getChild
import com.brasara.services.AssetManagerService
import java.io.File
import java.util.concurrent.CompletableFuture

class HeaderEffectNode : Node() {
    companion object {
        private val TAG = HeaderEffectNode::class.java.name
        /**
         * The spritesheet is treated as an 8 by 8 grid, which makes each frame 1/8 = 0.125 of the
         * texture in each direction.
         */
        private const val GRID_X = 8
        private const val GRID_Y = 8
    }

    /**
     * The decorators nest from outermost to innermost as ObjectAnimatedModel,
     * AnimatedMaterialModel, MultiMaterialChangeModel and ModelNode. Code that needs one layer
     * walks mNode inward to find it.
     */
    private val headerEffectModel = ObjectAnimatedModel(
            AnimatedMaterialModel(
                    MultiMaterialChangeModel(
                            ModelNode() as IModelNode
                    ) as IModelNode
            ) as IModelNode
    )

    /**
     * Assigned only when the texture future completes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var flameTexture: Texture

    fun initialize(context: Context) : CompletableFuture<Unit> {
        val assetsInfo = AssetManagerService.getInstance(context).cachedGlobalAssets
        val textureFile = File(assetsInfo.flameSpritesheet)
        // Clamp-to-edge sampling and linear magnification are set with no mipmaps. The registry id
        // is the file, so loads of the same file share a registry key.
        val textureFuture = Texture.builder()
            .setSource(context, Uri.fromFile(textureFile))
            .setUsage(Texture.Usage.COLOR)
            .setGenerateMipmaps(false)
            .setSampler(Texture.Sampler.builder()
                .setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                .setMagFilter(Texture.Sampler.MagFilter.LINEAR)
                .build())
            .setRegistryId(textureFile)
            .build()
            .thenApply { texture ->
                flameTexture = texture
            }

        headerEffectModel.node.setParent(this)

        // Walk the decorator chain down to the material change model
        var current: IModelNode? = headerEffectModel
        var materialModel: MultiMaterialChangeModel? = null
        // The loop stops at the first node that is not a BaseModel; if no MultiMaterialChangeModel
        // is found, no fire material mapping is added.
        while (current is BaseModel) {
            if (current is MultiMaterialChangeModel) {
                materialModel = current
                break
            }
            current = current.mNode
        }
        materialModel?.apply {
            addMaterialMapping("fire", R.raw.spritesheet) { mat ->
                mat.setTexture("texture", flameTexture)
                // Passes the 0.125 by 0.125 cell size so the material can step through the 64
                // frames at 30 frames per second.
                mat.setFloat2("spriteSize", 1.0f / GRID_X, 1.0f / GRID_Y)
                mat.setFloat("time", 0.0f)
                mat.setInt("frameRate", 30)
                mat.setBoolean("gradientFade", false)
                mat.setFloat("gradientMax", 2.5f)
                mat.setFloat("gradientTarget", 0.3f)
            }
        }

        val effectFuture = headerEffectModel.createRenderable(
            context,
            File(AssetManagerService.getInstance(context).cachedGlobalAssets.headerEffectsStatic)
        )

        // allOf completes only when both the texture and the renderable futures complete, and it
        // fails if either of them fails.
        return CompletableFuture.allOf(textureFuture, effectFuture).thenApply {
            // Setup axis animation on the ball model
            headerEffectModel.setAnimationCallback("ball") { model, animationStep ->
                model.localRotation = Quaternion.multiply(
                    model.localRotation, Quaternion.axisAngle(
                        Vector3(5.0f, 0.0f, 0.0f), animationStep
                    )
                )
            }

            // The fire child may be absent, in which case the shadow setting is skipped.
            headerEffectModel.node.getChild("fire")?.apply {
                renderableInstance?.apply {
                    setCastShadows(false)
                }
            }
        }
    }

    /**
     * The model is reparented to this node here as well, so setup also attaches it if initialize
     * has not.
     */
    fun setup(arConfiguration: ArConfiguration) {
        headerEffectModel.node.setParent(this)
        headerEffectModel.setUniformScale(arConfiguration.headerEffectSize)
        // Walk the decorator chain down to the object animated model
        var current: IModelNode? = headerEffectModel
        var animatedModel: ObjectAnimatedModel? = null
        // Same inward walk as in initialize; the speed is only set if an ObjectAnimatedModel is in
        // the chain.
        while (current is BaseModel) {
            if (current is ObjectAnimatedModel) {
                animatedModel = current
                break
            }
            current = current.mNode
        }
        animatedModel?.apply {
            animationSpeed = arConfiguration.headerEffectRotationSpeed
        }
    }

    /**
     * The offset is local to this node, so it moves with the node and is not affected by changes
     * to the model's scale.
     */
    fun setOffsetPos(offsetPos: Vector3) {
        headerEffectModel.node.apply {
            localPosition = offsetPos
        }
    }
}
