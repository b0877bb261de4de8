/*
 * Groups a plane's vertex positions with its normal vector.
 */
package com.brasara.ar.basic_nodes

import com.google.ar.sceneform.math.Vector3

internal data class PlaneGeometry(val vertices: Array<Vector3>, val normal: Vector3) {
}
