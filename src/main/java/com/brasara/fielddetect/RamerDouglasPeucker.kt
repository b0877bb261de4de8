/*
 * Simplifies a polyline recursively. douglasPeucker finds the interior point farthest from the
 * chord between the ends, splits there and recurses on both halves, with perpendicularDistance
 * supplying each distance.
 */
package com.brasara.fielddetect

import kotlin.math.hypot

/**
 * Simplifies a polyline of (x, y) points: points closer than epsilon to the line between the
 * kept ends are dropped.
 */
object RamerDouglasPeucker {
    fun douglasPeucker(points: List<DoubleArray>, epsilon: Double): List<DoubleArray> {
        if (points.size < 3) return points
        val first = points.first()
        val last = points.last()
        var index = 0
        var maxDistance = 0.0
        for (i in 1 until points.size - 1) {
            val distance = perpendicularDistance(points[i], first, last)
            if (distance > maxDistance) {
                index = i
                maxDistance = distance
            }
        }
        if (maxDistance <= epsilon) return listOf(first, last)
        val left = douglasPeucker(points.subList(0, index + 1), epsilon)
        val right = douglasPeucker(points.subList(index, points.size), epsilon)
        // Both halves contain the split point, so dropping the left copy keeps it once. For
        // example, splitting 0..4 at 2 gives [0,2] + [2,4], which becomes [0,2,4].
        return left.dropLast(1) + right
    }

    private fun perpendicularDistance(p: DoubleArray, a: DoubleArray, b: DoubleArray): Double {
        val dx = b[0] - a[0]
        val dy = b[1] - a[1]
        val length = hypot(dx, dy)
        // A zero-length chord, where both ends are equal as in a closed loop, falls back to the
        // plain distance from a.
        if (length == 0.0) return hypot(p[0] - a[0], p[1] - a[1])
        return Math.abs(dy * p[0] - dx * p[1] + b[0] * a[1] - b[1] * a[0]) / length
    }
}
