/*
 * Makes a model node look like a translucent "ghost" once its renderable is ready by swapping
 * child materials for ghost materials. When a MultiMaterialChangeModel sits somewhere in the
 * decorator chain, its LED image and LED video parts get matching ghost variants. The materials
 * that were replaced are kept so revert2Original can restore them. A two-value state gates
 * setOpacity, getOpacity and reverting. That state only becomes GHOST at the end of
 * onModelRenderableReady, so the other calls do nothing useful before it finishes.
 */
package com.brasara.ar.decorators

import android.content.Context
import android.util.Log
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import com.brasara.ar.basic_nodes.buildMaterial
import com.brasara.extensions.MaterialType
import com.brasara.extensions.changeMaterialForChild
import com.brasara.extensions.changeMaterialForChildren
import com.brasara.extensions.changeMaterialsForChildren
import java.util.concurrent.CompletableFuture

/**
 * Other decorators in the same chain are found by following mNode for as long as the node is a
 * BaseModel.
 */
class GhostModel(mNode: IModelNode) :BaseModel(mNode) {
    private enum class GhostState {
        GHOST,
        ORIGINAL
    }
    /**
     * Holds the materials returned by the helper when ghosting, keyed by string; it is lateinit,
     * so it is only readable after the ghost materials have been applied.
     */
    private lateinit var originalMatMap: HashMap<String,  Pair<Material, MaterialType>>
    /**
     * Starts ORIGINAL, becomes GHOST only after the material swap runs without an exception, and
     * returns to ORIGINAL on revert.
     */
    private var state: GhostState =
            GhostState.ORIGINAL
    private var modelName = ""

    override fun onModelRenderableReady( context: Context, fileName: String): CompletableFuture<Unit> {
        modelName = fileName
        // The general ghost material is built in every case; the LED variants below are only
        // needed for multi-material models.
        val ghostMaterialCF = buildMaterial(context, R.raw.ghost)

        // These stay empty, never-completed futures unless a multi-material model is found, and
        // they are only read in that same case, so get() never waits on them.
        var ghostVideoMatCF = CompletableFuture<Material>()
        var ghostImageMatCF = CompletableFuture<Material>()
        var model : MultiMaterialChangeModel? = null

        // Walk down the decorator chain looking for a multi-material model
        var baseNode = mNode
        // The walk stops at the first node that is not a BaseModel, which is the undecorated end
        // of the chain.
        while (baseNode is BaseModel) {
            if (baseNode is MultiMaterialChangeModel) {
                model = baseNode
                break
            }
            baseNode = baseNode.mNode
        }



        val combinedCF: CompletableFuture<*>
        if(model!=null) {
            ghostVideoMatCF = buildMaterial(context, R.raw.ghost_led_video_material)
            ghostImageMatCF = buildMaterial(context, R.raw.ghost_led_image_material)
            // allOf waits for all three builds, so the later get() calls return already-completed
            // results.
            combinedCF = CompletableFuture.allOf(ghostMaterialCF, ghostImageMatCF, ghostVideoMatCF)
        }
        else combinedCF = CompletableFuture.allOf(ghostMaterialCF)

        // Ghosting runs only after the wrapped chain has done its own ready handling and every
        // needed material has loaded.
        return super.onModelRenderableReady(context,modelName).thenApply { superResult ->
              combinedCF.thenApply {
                  try {
                      val generalGhostMat = ghostMaterialCF.get()

                      // This repeats the walk above and reaches the same MultiMaterialChangeModel,
                      // if there is one.
                      var multiModel : MultiMaterialChangeModel? = null
                      var multiNode = mNode
                      while (multiNode is BaseModel) {
                          if (multiNode is MultiMaterialChangeModel) {
                              multiModel = multiNode
                              break
                          }
                          multiNode = multiNode.mNode
                      }

                      if(multiModel!=null){
                          val ghostImageMat = ghostImageMatCF.get()
                          val ghostVideoMat = ghostVideoMatCF.get()

                          multiModel.node.assetInstance?.apply {
                              // Applies the general ghost material through the helper with
                              // materialMap's keys passed along; the map it returns is what
                              // revert2Original restores.
                              originalMatMap = rootNode.changeMaterialForChildren(generalGhostMat, multiModel.materialMap.keys.toList())

                              // Each multi-material child then gets the ghost matching its
                              // MaterialType, and makeCopy gives every child its own instance so
                              // parameters such as opacity are set per child.
                              multiModel.materialMap.forEach {
                                  when (it.value.second) {
                                      MaterialType.LED_IMAGE -> {
                                          rootNode.changeMaterialForChild(it.key, ghostImageMat.makeCopy(), it.value.second)
                                      }
                                      MaterialType.LED_VIDEO -> {
                                          rootNode.changeMaterialForChild(it.key, ghostVideoMat.makeCopy(), it.value.second)
                                      }
                                      MaterialType.STANDARD -> {
                                          rootNode.changeMaterialForChild(it.key, generalGhostMat.makeCopy(), it.value.second)
                                      }
                                  }
                              }
                          }

                      }
                      else {
                          // With no multi-material model, the general ghost goes on every child;
                          // if assetInstance is null nothing is swapped, yet state still becomes
                          // GHOST.
                          mNode.node.assetInstance?.apply {
                              originalMatMap = rootNode.changeMaterialForChildren(generalGhostMat)
                          }
                      }

                      Log.d(TAG, "Ghost mode applied to $modelName")
                      state = GhostState.GHOST

                      var animated : AnimatedModel? = null
                      var animNode = mNode
                      while (animNode is BaseModel) {
                          if (animNode is AnimatedModel) {
                              animated = animNode
                              break
                          }
                          animNode = animNode.mNode
                      }
                      animated?.setOnLastFrameOfAnimation(0)

                      // Applies 0.8, which works only because state was set to GHOST just above;
                      // set later, this call would only log a warning.
                      this.setOpacity(INITIAL_OPACITY)
                  } catch (e: Exception) {
                      e.printStackTrace()
                      Log.e(TAG, e.message ?: "Exception during the initialization of Ghost model")
                  }
              }
          }
    }

    fun setOpacity(opacity: Float){
        if(state == GhostState.GHOST) {
            // Walks the whole node tree, setting the "opacity" parameter only on the first
            // material instance of each renderable that has at least one primitive.
            mNode.node.callOnHierarchy { node ->
                node.renderableInstance?.let {
                    if (it.primitiveCount > 0)
                        it.getMaterialInstanceAt(0).setFloat("opacity", opacity)
                }
            }
        }
        else{
            Log.w(TAG, "Trying to set opacity to an object that is no longer ghost. $modelName")
        }
    }

    fun getOpacity(): Float{
        // Starts at 1 and keeps the minimum over those first materials, so values 0.8 and 0.5 give
        // 0.5; it returns 1 when not ghosted or when no renderable has primitives.
        var opacity = 1.0f
        if(state == GhostState.GHOST) {
            mNode.node.callOnHierarchy { node ->
                node.renderableInstance?.let {
                    if (it.primitiveCount > 0)
                        opacity = Math.min(opacity, it.getMaterialInstanceAt(0).getFloat("opacity"))
                }
            }
        }
        return opacity
    }

    fun revert2Original(){
        if(state == GhostState.GHOST) {

            var model : MultiMaterialChangeModel? = null

            var baseNode = mNode

            while (baseNode is BaseModel) {
                if (baseNode is MultiMaterialChangeModel) {
                    model = baseNode
                    break
                }
                baseNode = baseNode.mNode
            }

            if(model!=null){
                // Restores the saved map; for a multi-material model, reApplyMaterials then also
                // runs, since the results of the per-child changeMaterialForChild calls were
                // discarded and never added to originalMatMap.
                mNode.node.changeMaterialsForChildren(originalMatMap)
                model.reApplyMaterials()
            }
            else{
                mNode.node.changeMaterialsForChildren(originalMatMap)
            }

            state = GhostState.ORIGINAL
            Log.d(TAG, "Reverted back to normal $modelName:")
        }
        else{
            Log.w(TAG, "Trying to revert ghost object to original, but it was already reverted. $modelName")
        }

    }

    fun isGhosted(): Boolean {
        return state == GhostState.GHOST
    }

    companion object {
        private val TAG = GhostModel::class.java.name
        /**
         * The opacity that onModelRenderableReady applies once the ghost materials are in place.
         */
        private const val INITIAL_OPACITY = 0.8f
    }
}
