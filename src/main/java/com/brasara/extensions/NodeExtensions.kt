/*
 * Extension helpers for Sceneform nodes: read a model's bounding box, log a hierarchy, find,
 * remove, or re-material descendants by name, and unwrap decorated models. Every walker uses
 * callOnHierarchy, which visits the receiver and then all its descendants, so the receiver itself
 * can match. Material swaps touch only slot 0 of a node's renderable instance. They return the
 * displaced materials keyed by node name. The map returned by the Pair-typed
 * changeMaterialForChildren overloads has the shape changeMaterialsForChildren takes, so it can be
 * passed back to restore the previous materials.
 */
package com.brasara.extensions

import android.util.Log
import com.google.android.filament.Box
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.Texture
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode

/**
 * Null for any node that is neither a ModelNode nor a BaseModel, or whose asset instance is not
 * set.
 */
val Node.boundingBox: Box?
    get() = when (this) {
        is ModelNode -> {
            this.assetInstance?.boundingBox
        }
        is BaseModel -> {
            assetInstance?.boundingBox
        }
        else ->
            null
    }

fun Node.logHierarchy(tag: String, fileName: String) {
    Log.d(tag, "Model: $fileName")
    // One line per visited node; submesh and primitive counts print as null when the node has no
    // renderable.
    callOnHierarchy {
        Log.d(
            tag,
            "$fileName: ${it.name} localPosition: ${it.localPosition} ,smc: ${it.renderable?.submeshCount}, primc: ${it.renderableInstance?.primitiveCount}"
        )
    }
}

/**
 * If several nodes share the name, all of them get this same material instance, and the returned
 * copy is of the last match's previous material.
 */
fun Node.changeMaterialForChild(child: String, material: Material, type: MaterialType): Material? {
    var originalMaterial: Material? = null

    callOnHierarchy {
        if(it.name == child) {

            val currentMaterial = it.renderableInstance?.getMaterialInstanceAt(0)
            currentMaterial?.let {
                material.copyParameters(currentMaterial, type)
                // A copy is returned rather than the live instance being replaced.
                originalMaterial = currentMaterial.makeCopy()
            }
            // Runs even when slot 0 was empty, so the new material is set without copied
            // parameters.
            it.renderableInstance?.setMaterialInstanceAt(0, material)
        }
    }

    return originalMaterial
}

fun Node.changeMaterialForChild(child: String, material: Material): Material? {
    var originalMaterial: Material? = null

    callOnHierarchy {
        if(it.name == child) {

            val currentMaterial = it.renderableInstance?.getMaterialInstanceAt(0)
            currentMaterial?.let {
                material.copyParameters(currentMaterial)
                originalMaterial = currentMaterial.makeCopy()
            }
            it.renderableInstance?.setMaterialInstanceAt(0, material)
        }
    }

    return originalMaterial
}

/**
 * Each node gets its own copy of material, so later parameter changes on one node do not spread to
 * the others.
 */
fun Node.changeMaterialForChildren(material: Material): HashMap<String, Pair<Material, MaterialType>> {
    val replacedMaterials = HashMap<String, Pair<Material, MaterialType>>()

    callOnHierarchy {
        it.renderableInstance?.let { instance ->
            val newMaterial = material.makeCopy()
            // Nodes whose instance has zero primitives are left untouched and are not recorded.
            if (instance.primitiveCount > 0) {
                instance.getMaterialInstanceAt(0)?.let { currentMaterial ->
                    newMaterial.copyParameters(currentMaterial)
                    // The live displaced instance is stored, not a copy, and its type is always
                    // recorded as STANDARD. A repeated node name overwrites the earlier entry.
                    replacedMaterials[it.name] = Pair(currentMaterial, MaterialType.STANDARD)
                }
                instance.setMaterialInstanceAt(0, newMaterial)
            }
        }
    }

    return replacedMaterials
}

fun Node.changeMaterialForChildren(material: Material, exceptions: List<String>): HashMap<String, Pair<Material, MaterialType>> {
    val replacedMaterials = HashMap<String, Pair<Material, MaterialType>>()

    callOnHierarchy {
        // Names in exceptions are skipped entirely, for example to keep a node's own material.
        if(!exceptions.contains(it.name)) {
            it.renderableInstance?.let { instance ->
                val newMaterial = material.makeCopy()
                if (instance.primitiveCount > 0) {
                    instance.getMaterialInstanceAt(0)?.let { material ->
                        newMaterial.copyParameters(material)
                        replacedMaterials[it.name] = Pair(material, MaterialType.STANDARD)
                    }
                    instance.setMaterialInstanceAt(0, newMaterial)
                }
            }
        }
    }

    return replacedMaterials
}

fun Node.changeMaterialForChildren(children: Array<String>, material: Material): HashMap<String, Material> {
    val replacedMaterials = HashMap<String, Material>()

    callOnHierarchy{
        // Unlike the overloads above, this one has no primitive-count check.
        if(children.contains(it.name)) {
            it.renderableInstance?.let { instance ->
                val newMaterial = material.makeCopy()
                instance.getMaterialInstanceAt(0)?.let { material ->
                    newMaterial.copyParameters(material)
                    replacedMaterials[it.name] = material
                }
                instance.setMaterialInstanceAt(0, newMaterial)
            }
        }
    }

    return replacedMaterials
}

/**
 * The material object from the map is installed directly, without makeCopy, so it is shared if it
 * appears under several names.
 */
fun Node.changeMaterialsForChildren(materialMap: HashMap<String, Pair<Material, MaterialType>>): HashMap<String, Pair<Material, MaterialType>> {
    val replacedMaterials = HashMap<String, Pair<Material, MaterialType>>()

    callOnHierarchy {
        if (materialMap.containsKey(it.name)) {
            it.renderableInstance?.let { instance ->
                val pair = materialMap[it.name]

                if (pair != null) {
                    val material = pair.first
                    val currentMaterial = instance.getMaterialInstanceAt(0)

                    currentMaterial?.let { current ->
                        material.copyParameters(current, pair.second)
                        replacedMaterials[it.name] = Pair(current, pair.second)
                    }

                    instance.setMaterialInstanceAt(0, material)
                }
            }
        }
    }

    return replacedMaterials
}

fun Node.changeMaterialTexturesForChildren(textureMap: HashMap<String, Pair<String, Texture>>) {
    callOnHierarchy { node ->
        if (textureMap.containsKey(node.name)) {
            val texture = textureMap[node.name]

            texture?.let {
                node.renderableInstance?.let {
                    it.getMaterialInstanceAt(0)?.let {
                        // texture.first is the parameter name and texture.second the texture.
                        // Nodes without a slot-0 material are skipped.
                        it.setTexture(texture.first, texture.second)
                    }
                }
            }
        }
    }
}

fun Node.getChild(child: String): Node? {
    var node: Node? = null

    // The walk does not stop early, so with duplicate names the last node visited is returned.
    callOnHierarchy {
        if (it.name == child) {
            node = it
        }
    }

    return node
}

fun Node.removeChild(child: String) {
    callOnHierarchy {
        if (it.name == child) {
            // Each match is detached from its own parent, whatever its depth.
            it.parent?.removeChild(it)
        }
    }
}

fun Node.removeChildren(children: Array<String>) {
    callOnHierarchy {
        if(children.contains(it.name)) {
            it.parent?.removeChild(it)
        }
    }
}

// Walks down the chain of wrapped models until one of type T is found.
inline fun <reified T: BaseModel> IModelNode.getAs(): T? {
    var savedNode: IModelNode? = this

    // The loop ends with null as soon as the chain reaches a node that is not a BaseModel.
    while (savedNode is BaseModel) {
        if (savedNode is T) {
            return savedNode
        } else {
            savedNode = savedNode.mNode
        }
    }

    return null
}
