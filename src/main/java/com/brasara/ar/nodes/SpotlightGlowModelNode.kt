/*
 * Builds a rotating spotlight model with a ground ripple video beneath it. initialize loads the
 * model, the ripple video and the spotlight material in parallel. Once all three are ready, it
 * swaps the material on the model's tube1 child, turns off that child's shadows, drops its
 * groundDisk child and starts the ripple; callers can wait on the returned future. setup applies
 * sizes, offsets and rotation speed from an ArConfiguration, and deinit stops the ripple video.
 */
package com.brasara.ar.nodes

import android.content.Context
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.basic_nodes.PlaneType
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.decorators.ObjectAnimatedModel
import com.brasara.ar.video.AdditiveVideoNode
import com.brasara.extensions.changeMaterialForChild
import com.brasara.extensions.getChild
import com.brasara.extensions.removeChild
import com.brasara.services.AssetManagerService
import java.io.File
import java.util.concurrent.CompletableFuture

class SpotlightGlowModelNode : Node() {
    companion object {
        private val TAG = SpotlightGlowModelNode::class.java.name
    }


    private val spotlightModel: IModelNode = ObjectAnimatedModel(ModelNode())
    private val rippleNode: AdditiveVideoNode = AdditiveVideoNode(true, PlaneType.FACING_UP)

    fun initialize(context: Context) : CompletableFuture<Unit> {
        // Walk the decorator chain to find the animated model
        var current: IModelNode = spotlightModel
        var model: ObjectAnimatedModel? = null
        // Follows mNode through the BaseModel decorators until the first ObjectAnimatedModel. Here
        // the outer decorator already matches, so the loop stops at once; if none matched, model
        // stays null and no callback is set.
        while (current is BaseModel) {
            if (current is ObjectAnimatedModel) {
                model = current
                break
            }
            current = current.mNode
        }
        // Each callback premultiplies a rotation of f about up onto the node's current rotation,
        // so rotations accumulate across calls rather than being set absolutely.
        model?.setAnimationCallback { n, f ->
            n.localRotation = Quaternion.multiply(
                Quaternion.axisAngle(up, f),
                n.localRotation
            )
        }

        spotlightModel.node.setParent(this)

        val spotlightModelPath =
            AssetManagerService.getInstance(context).cachedGlobalAssets.fieldSpotlightModel

        val spotLightModelFuture =
            spotlightModel.createRenderable(context, File(spotlightModelPath))

        rippleNode.setParent(this)

        val spotlightPath =
            AssetManagerService.getInstance(context).cachedGlobalAssets.fieldRippleVideoTexture

        val rippleNodeFuture =
            rippleNode.createRenderable(context, File(spotlightPath))

        val spotlightMaterialFuture =
            Material.builder()
                .setSource(context.applicationContext, R.raw.spotlight).build()

        // Material changes happen in thenApply because tube1 exists only after the model
        // renderable has loaded; get does not block here since allOf has already completed.
        return CompletableFuture.allOf(
            spotLightModelFuture,
            rippleNodeFuture,
            spotlightMaterialFuture
        ).thenApply {

            val spotlightMaterial = spotlightMaterialFuture.get()
            spotlightModel.node.changeMaterialForChild("tube1", spotlightMaterial)

            // If no tube1 child is found, the shadow setting is skipped.
            spotlightModel.node.getChild("tube1")?.renderableInstance?.setCastShadows(false)
            spotlightModel.node.removeChild("groundDisk")

            rippleNode.startVideoPlayback()
        }
    }

    fun setup(arConfiguration: ArConfiguration) {
        // X and Z are 1.3 times Y, so a size of 0.5 gives a scale of (0.65, 0.5, 0.65).
        spotlightModel.node.localScale = Vector3(
            arConfiguration.spotlightGlowModelSize * 1.3f,
            arConfiguration.spotlightGlowModelSize,
            arConfiguration.spotlightGlowModelSize * 1.3f
        )
        spotlightModel.node.localPosition = arConfiguration.spotlightModelOffset

        // Same decorator walk as in initialize, here to reach the animation speed.
        var current: IModelNode = spotlightModel
        var model: ObjectAnimatedModel? = null
        while (current is BaseModel) {
            if (current is ObjectAnimatedModel) {
                model = current
                break
            }
            current = current.mNode
        }
        model?.animationSpeed = arConfiguration.spotlightGlowRotationSpeed

        rippleNode.setUniformScale(arConfiguration.groundVideoSize)
        rippleNode.localPosition = arConfiguration.spotlightVideoOffset
    }

    fun deinit() {
        rippleNode.stopVideoPlayback()
    }
}
