/*
 * Builds flat rectangular Sceneform renderables. buildMaterial loads a material from a raw
 * resource asynchronously. buildPlane turns a width, length and facing into four corner vertices
 * and two triangles, and then into a ModelRenderable future. createPlaneVertices centres the
 * rectangle on the origin in the plane chosen by planeType and returns its corners with the
 * matching unit normal. buildPlane only adds UVs and indices, so the corner order decides which
 * way the triangles face.
 */
package com.brasara.ar.basic_nodes

import android.content.Context
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.RenderableDefinition
import com.google.ar.sceneform.rendering.Vertex
import java.util.concurrent.CompletableFuture

/**
 * Loads the material through the application context, not the one passed in. The future completes
 * when the resource has loaded, or completes exceptionally if loading fails.
 */
fun buildMaterial(context: Context, resource: Int): CompletableFuture<Material> {
    val future: CompletableFuture<Material> =
        Material.builder()
            .setSource(context.applicationContext, resource)
            .build()

    return future
}

fun buildPlane(
    width: Float,
    length: Float,
    material: Material?,
    planeType: PlaneType = PlaneType.FACING_UP
): CompletableFuture<ModelRenderable> {
    val (planeVertices, planeNormal) = createPlaneVertices(width = width, length = length, planeType = planeType)
    // The corners get UVs (0,0), (0,1), (1,1) and (1,0) in that order, and all four share one
    // normal. For FACING_UP, u grows toward +x and v grows from +z toward −z.
    val vertices: List<Vertex> =
        listOf(
            Vertex.builder()
            .setPosition(planeVertices[0])
            .setNormal(planeNormal)
            .setUvCoordinate(Vertex.UvCoordinate(0.0f, 0.0f))
            .build(),
            Vertex.builder()
                .setPosition(planeVertices[1])
                .setNormal(planeNormal)
                .setUvCoordinate(Vertex.UvCoordinate(0f, 1f))
                .build(),
            Vertex.builder()
                .setPosition(planeVertices[2])
                .setNormal(planeNormal)
                .setUvCoordinate(Vertex.UvCoordinate(1f, 1f))
                .build(),
            Vertex.builder()
                .setPosition(planeVertices[3])
                .setNormal(planeNormal)
                .setUvCoordinate(Vertex.UvCoordinate(1f, 0f))
                .build()
        )

    val submesh =
        RenderableDefinition.Submesh.builder()
            .setTriangleIndices(listOf(0, 2, 1, 2, 0, 3))
            .setMaterial(material)
            .build()

    val defForCube: RenderableDefinition =
        RenderableDefinition.builder().setVertices(vertices).setSubmeshes(listOf(submesh)).build()

    return ModelRenderable.builder().setSource(defForCube).build()
}

private fun createPlaneVertices(
    width: Float,
    length: Float,
    planeType: PlaneType
): PlaneGeometry {
    // Width and length map to different axes in each case: x and z for FACING_UP and FACING_DOWN,
    // z and y for RIGHT and LEFT, and x and y for BACK and FORWARD. For example, width 2 and
    // length 1 facing up gives corners at x = ±1, z = ±0.5, y = 0.
    val points = Array(4) { Vector3() }
    // In all six cases the corners are ordered so that (p2−p0)×(p1−p0) points along the normal
    // returned for that case.
    val normal =
        when (planeType) {
            PlaneType.FACING_UP -> {
                points[0].set(Vector3(-width / 2f, 0f, length / 2f))
                points[1].set(Vector3(-width / 2f, 0f, -length / 2f))
                points[2].set(Vector3(width / 2f, 0f, -length / 2f))
                points[3].set(Vector3(width / 2f, 0f, length / 2f))
                Vector3(0f, 1f, 0f)
            }
            PlaneType.FACING_DOWN -> {
                points[0].set(Vector3(width / 2f, 0f, length / 2f))
                points[1].set(Vector3(width / 2f, 0f, -length / 2f))
                points[2].set(Vector3(-width / 2f, 0f, -length / 2f))
                points[3].set(Vector3(-width / 2f, 0f, length / 2f))
                Vector3(0f, -1f, 0f)
            }
            PlaneType.FACING_RIGHT -> {
                points[0].set(Vector3(0f, -length / 2f, width / 2f))
                points[1].set(Vector3(0f, length / 2f, width / 2f))
                points[2].set(Vector3(0f, length / 2f, -width / 2f))
                points[3].set(Vector3(0f, -length / 2f, -width / 2f))
                Vector3(1f, 0f, 0f)
            }
            PlaneType.FACING_LEFT -> {
                points[0].set(Vector3(0f, -length / 2f, -width / 2f))
                points[1].set(Vector3(0f, length / 2f, -width / 2f))
                points[2].set(Vector3(0f, length / 2f, width / 2f))
                points[3].set(Vector3(0f, -length / 2f, width / 2f))
                Vector3(-1f, 0f, 0f)
            }
            PlaneType.FACING_BACK -> {
                points[0].set(Vector3(width / 2f, -length / 2f, 0f))
                points[1].set(Vector3(width / 2f, length / 2f, 0f))
                points[2].set(Vector3(-width / 2f, length / 2f, 0f))
                points[3].set(Vector3(-width / 2f, -length / 2f, 0f))
                Vector3(0f, 0f, -1f)
            }
            PlaneType.FACING_FORWARD -> {
                points[0].set(Vector3(-width / 2f, -length / 2f, 0f))
                points[1].set(Vector3(-width / 2f, length / 2f, 0f))
                points[2].set(Vector3(width / 2f, length / 2f, 0f))
                points[3].set(Vector3(width / 2f, -length / 2f, 0f))
                Vector3(0f, 0f, 1f)
            }
        }

    return PlaneGeometry(points, normal)
}
