/*
 * Sceneform math helpers that convert vectors and quaternions to and from float arrays, derive
 * Euler angles and rotation differences from quaternions, intersect a line with a plane, and
 * reparent nodes without moving them in the world. The fromFloat and fromFloatArray helpers
 * overwrite their receiver and return it, so calls can be chained on a new instance. angleFrom and
 * distanceFrom both rely on the dot extension declared below.
 */
package com.brasara.extensions

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.MathHelper
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2

fun Vector3.fromFloat(num: Float): Vector3 {
    this.set(num, num, num)
    return this
}

fun Vector3.fromFloatArray(array: FloatArray): Vector3 {
    // Only the first three elements are read, and any extra ones are ignored.
    if (array.size < 3) throw Exception("Not enough elements to create Vector3")
    this.set(array[0], array[1], array[2])
    return this
}

fun Vector3.toFloatArray(): FloatArray = floatArrayOf(x, y, z)

fun Quaternion.fromFloatArray(array: FloatArray): Quaternion {
    if (array.size < 4) throw Exception("Not enough elements to create Quaternion")
    this.set(array[0], array[1], array[2], array[3])
    return this
}

fun Quaternion.toFloatArray(): FloatArray = floatArrayOf(x, y, z, w)

/**
 * Angles come back in radians as roll, pitch and yaw in x, y and z.
 */
fun Quaternion.toEulerAngles(): Vector3 {
    // roll (x-axis rotation)
    val sinrCosp = 2f * (w * x + y * z)
    val cosrCosp = 1f - 2f * (x * x + y * y)
    val roll =
        atan2(sinrCosp, cosrCosp)
    // pitch (y-axis rotation)
    val sinp = 2f * (w * y - z * x)
    // asin is undefined beyond ±1, so a value rounded past that is pinned to ±π/2.
    val pitch: Float =
        if (abs(sinp) >= 1.0f) (kotlin.math.sign(
            sinp
        ) * abs(Math.PI / 2)).toFloat() // use 90 degrees if out of range
        else kotlin.math.asin(
            sinp
        )
    // yaw (z-axis rotation)
    val sinyCosp = 2f * (w * z + x * y)
    val cosyCosp = 1f - 2f * (y * y + z * z)
    val yaw = atan2(sinyCosp, cosyCosp)
    return Vector3(roll, pitch, yaw)
}

fun Quaternion.angleFrom(otherQuat: Quaternion): Float {
    val thisNorm = this.normalized()
    val otherNorm = otherQuat.normalized()
    // dot product of the two normalized quaternions
    val d: Float =
        MathHelper.clamp(
            thisNorm.dot(
                otherNorm
            ), -1f, 1f
        )
    // Squaring d makes q and -q, which are the same rotation, give the same angle; d = 1 gives 0
    // and d = 0 gives π.
    return acos(2f * d * d - 1f)
}

fun Quaternion.distanceFrom(otherQuat: Quaternion): Float {
    val thisNorm = this.normalized()
    val otherNorm = otherQuat.normalized()
    // dot product of the two normalized quaternions
    val d: Float =
        MathHelper.clamp(
            thisNorm.dot(
                otherNorm
            ), -1f, 1f
        )
    // 0 for equal rotations, 1 once the dot product is 0.
    return 1f - d * d
}

fun Quaternion.dot(q2: Quaternion): Float = x * q2.x + y * q2.y + z * q2.z + w * q2.w

operator fun Vector3.times(times: Float): Vector3 = Vector3(x * times, y * times, z * times)

operator fun FloatArray.times(times: Float): FloatArray {
    return this.map { it * times }.toFloatArray()
}

fun intersectionPointOfLineToPlane(lv: Vector3, l0: Vector3, p0: Vector3, n: Vector3): Pair<Vector3, Float>? {
    val dot = Vector3.dot(lv, n)
    // A zero dot product means the line runs parallel to the plane, so there is no single
    // intersection point.
    if (dot == 0f) return null
    // d is the line parameter. With lv = (0,0,1), l0 at the origin, p0 = (0,0,5) and n = (0,0,1),
    // d = 5 and the point is (0,0,5); a negative d lies behind l0.
    val d = Vector3.dot(Vector3.subtract(p0, l0), n) / dot
    return (Vector3.add(l0, lv * d) to d)
}

fun Node.changeParentMaintainingWorldPose(newPrent: Node) {
    // The world pose is saved before setParent and written back after it, so the node stays where
    // it was in the world under its new parent.
    val posBkp = worldPosition
    val rotBkp = worldRotation
    val sclBkp = worldScale
    setParent(newPrent)
    worldPosition = posBkp
    worldRotation = rotBkp
    worldScale = sclBkp
}

fun Node.changeParentMaintainingWorldPose(newPrent: Scene) {
    val posBkp = worldPosition
    val rotBkp = worldRotation
    val sclBkp = worldScale
    setParent(newPrent)
    worldPosition = posBkp
    worldRotation = rotBkp
    worldScale = sclBkp
}

fun Float.toDegree(): Float {
    return this * 180 / Math.PI.toFloat()
}

fun Float.toRadian(): Float {
    return this / 180 * Math.PI.toFloat()
}
