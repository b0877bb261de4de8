/*
 * Loads one material per distinct resource id once the model renderable is ready, gives each
 * mapped node name its own copy passed through that name's callback, records the copies with their
 * type in materialMap, and pushes them onto the node's children. Mappings must be registered with
 * addMaterialMapping before onModelRenderableReady runs, because that is when the resource map is
 * read. If applying fails on the calling thread, the same change is posted to the main looper.
 * reApplyMaterials repeats the last application from materialMap.
 */
package com.brasara.ar.decorators

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.Texture
import com.brasara.ar.basic_nodes.buildMaterial
import com.brasara.extensions.MaterialType
import com.brasara.extensions.changeMaterialTexturesForChildren
import com.brasara.extensions.changeMaterialsForChildren
import com.brasara.extensions.getMaterialTypeFromResId
import java.util.concurrent.CompletableFuture

class MultiMaterialChangeModel(mNode: IModelNode) : BaseModel(mNode) {
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by node name and filled by applyMaterials; entries from earlier runs stay unless
     * overwritten.
     */
    val materialMap = HashMap<String, Pair<Material, MaterialType>>()
    private val materialReadyCallbackMap = HashMap<String, (Material) -> Unit>()
    private val materialResourceMap = HashMap<String, Int>()
    private var modelName = ""

    fun addMaterialMapping(
        nodeName: String,
        resId: Int,
        onMaterialReady: ((Material) -> Unit)
    ): MultiMaterialChangeModel {
        // Mapping the same node name again replaces both its resource id and its callback.
        materialResourceMap[nodeName] = resId
        materialReadyCallbackMap[nodeName] = onMaterialReady
        return this
    }

    override fun onModelRenderableReady(context: Context, fileName: String): CompletableFuture<Unit> {
        modelName = fileName
        // Building only distinct ids means nodes sharing a resource share one build, e.g. three
        // nodes over two ids start two builds.
        val materialsCfList = materialResourceMap
            .values
            .distinct()
            .map {
                val materialCF = buildMaterial(context, it)
                Pair(it, materialCF)
            }
        return super.onModelRenderableReady(context, fileName).thenCompose {
            // When every build is already finished, applying runs through supplyAsync; otherwise
            // it waits on allOf for all builds.
            val allDone = materialsCfList.map { it.second }.all { it.isDone }
            if (allDone) {
                CompletableFuture.supplyAsync { applyMaterials(materialsCfList) }
            } else {
                CompletableFuture
                    .allOf(*materialsCfList.map { it.second }.toTypedArray())
                    .thenApply { applyMaterials(materialsCfList) }
            }
        }
    }

    private fun applyMaterials(materialsCfList: List<Pair<Int, CompletableFuture<Material>>>) {
        materialsCfList.forEach { pair ->
            val resourceId = pair.first
            // Selects every node name mapped to this resource id.
            val nodesToChangeMaterial = materialResourceMap.filterValues { it == resourceId }
            nodesToChangeMaterial.forEach { nodeNameResourceIdEntry ->
                val material = pair.second.get().makeCopy().apply {
                    materialReadyCallbackMap[nodeNameResourceIdEntry.key]?.invoke(this)
                }
                val materialType = getMaterialTypeFromResId(resourceId)
                materialMap[nodeNameResourceIdEntry.key] = Pair(material, materialType)
            }
        }

        try {
            node.changeMaterialsForChildren(materialMap)
        } catch (e: Exception) {
            // Retry on the main thread when the change fails off it
            uiHandler.post {
                node.changeMaterialsForChildren(materialMap)
                Log.w(TAG, "Materials changed from ui: $materialMap")
            }
        }
    }

    fun reApplyMaterials() {
        try {
            node.changeMaterialsForChildren(materialMap)
        } catch (e: Exception) {
            uiHandler.post {
                node.changeMaterialsForChildren(materialMap)
            }
        }
    }

    fun applyNewTextures(textureMap: HashMap<String, Pair<String, Texture>>) {
        node.changeMaterialTexturesForChildren(textureMap)
    }

    companion object {
        private val TAG = MultiMaterialChangeModel::class.java.name
    }
}
