/*
 * Finds the largest blob in a thresholded mask and tries to reduce it to a convex four-point
 * outline, grading how much of it lies inside the frame. process takes the largest contour and
 * simplifies it, then overwrites the caller's mask with that filled contour. It tags each vertex
 * by which frame border margin it falls in. The tag counts choose among three cases: a whole quad,
 * one corner rebuilt by extending two edges to their intersection, or a strip cut by two opposite
 * borders whose width is measured. The helpers in the companion object are stateless and only pass
 * points, location arrays and indices between each other.
 */
package com.brasara.fielddetect

import android.util.Log
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.sqrt
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class FieldMaskProcessor {

    /**
     * Result of process; only quad is a constructor property, so the generated equals and hashCode
     * compare quad alone.
     */
    data class DetectionResult(
        var quad : MatOfPoint? = null
    ) {
        /**
         * Set to true as soon as a contour with non-zero area is found, before the size test.
         */
        var isGreen: Boolean = false
        /**
         * True when maskAreaPercent is strictly above GREEN_MIN_PERCENT.
         */
        var isBigEnough: Boolean = false
        // e.g. 0.03 => 3%
        var maskAreaPercent: Double = 0.0
        // triangleArea/contourArea
        var intersectionAreaPercent: Double = 0.0
        /**
         * Stays FAILURE unless a branch in process assigns a grade, and is forced back to FAILURE
         * when the final quad check fails.
         */
        var quality: DetectionQuality = DetectionQuality.FAILURE
        /**
         * Stays -1.0 unless the two-opposite-borders branch measures a width.
         */
        var maskWidth: Double = -1.0
    }
    enum class DetectionQuality {
        FAILURE,
        FULL_VIEW,
        ONE_MISSING_CORNER,
        MISSING_ALL_CORNERS,
        OTHER
    }
    enum class BorderLocation {
        // If point is inside the image (and not at its borders)
        INSIDE,
        // If the point is within the border margin at the top edge of frame
        TOP,
        // If the point is within the border margin at the right edge of frame
        RIGHT,
        // If the point is within the border margin at the bottom edge of frame
        BOTTOM,
        // If the point is within the border margin at the left edge of frame
        LEFT
    }
    /**
     * GOOD carries an intersection point; the other three come with a null point and only differ
     * in the log message process writes.
     */
    enum class IntersectionType {
        GOOD, PARALLEL, NEGATIVE_SIDE, FAIL
    }

    /**
     * Mutates fieldMaskUintThresholded and, if given, draws on debugFrameRGBA; frameRGBA is only
     * read for its size. Returns early with isGreen false when no contour has area, and with quad
     * null when the blob is too small.
     */
    fun process(
        frameRGBA: Mat,
        fieldMaskUintThresholded: Mat,
        debugFrameRGBA: Mat?
    ): DetectionResult {
        val origResult = DetectionResult()
        val contours = ArrayList<MatOfPoint>()
        contours.clear()
        Imgproc.findContours(
            fieldMaskUintThresholded,
            contours,
            Mat(),
            Imgproc.RETR_TREE,
            Imgproc.CHAIN_APPROX_SIMPLE
        )
        // Contours with zero area are never chosen, so an all-black mask lands in the early return
        // below.
        val maxContour = findLargestContour(contours)
        // If no contour with a non-zero area
        if (maxContour == null || maxContour.empty()) {
            return origResult
        }
        // maxContour2f is built from the simplified contour, not from maxContour, so every later
        // approximatePolygon call works on the simplified points.
        val contour = simplifyPolygon(maxContour)
        val maxContour2f = contour.toMatOfPoint2f()
        Log.i(TAG, "NumPts of Contour: ${contour.rows()}")
        // Color the image black outside the max contour
        fieldMaskUintThresholded.setTo(Scalar(0.0))
        // Thickness -1 fills the contour, so afterwards the caller's mask holds only the filled,
        // simplified largest blob.
        Imgproc.drawContours(
            fieldMaskUintThresholded,
            contour.toMatOfPointList(),
            0,
            Scalar(255.0),
            -1
        )

        val imgSize = fieldMaskUintThresholded.size()

        // With ratio 0.02 on a 1000-pixel-wide image, points with x below 20 are LEFT and points
        // with x above 980 are RIGHT.
        val ptLocs = computePointLocations(contour, imgSize,
            CONTOUR_ON_BORDER_RATIO)
        // Count amounts of points in each section
        val counts = BorderLocation.entries.associateWith { type ->
            ptLocs.count { it == type }
        }

        // The area comes from frameRGBA, so the percentage assumes the mask has the same
        // dimensions as the frame.
        val frameArea: Double =
            (frameRGBA.cols() * frameRGBA.rows()).toDouble()
        val contourArea: Double = Imgproc.contourArea(contour)
        val maskPercent: Double = contourArea / frameArea
        // For example, 20000 px² of contour in a 640x480 frame is about 6.5%, which passes the 3%
        // limit.
        val isBigEnough: Boolean = (maskPercent > GREEN_MIN_PERCENT)
        origResult.isGreen = true
        origResult.isBigEnough = isBigEnough
        origResult.maskAreaPercent = maskPercent
        Log.i(TAG, "Contour area: ${(maskPercent * 100)}%")

        if (!isBigEnough && debugFrameRGBA != null) {
            Imgproc.drawContours(
                debugFrameRGBA,
                contour.toMatOfPointList(),
                0,
                Scalar(0.0, 0.0, 255.0),
                10
            )
        }
        if (!isBigEnough) return origResult

        var quad: MatOfPoint? = null

        // FULL FIELD CASE:
        // we only care about the case when we have only inside points
        // in this case, the approx of contour is a quad
        if (counts[BorderLocation.INSIDE] == ptLocs.size) {
            // approximatePolygon returns an empty Mat if it never hits exactly four vertices; the
            // final rows check then turns this into FAILURE.
            quad = approximatePolygon(maxContour2f, 4).toMatOfPoint()
            origResult.quality = DetectionQuality.FULL_VIEW
        // HANDLED CASES:
        // Some of the contour points lie on the borders of the frame
        } else if (counts.getValue(BorderLocation.INSIDE) > 0) {
            // We just assume that we caught the WHOLE field, and some
            // of the seam lines go out of frame
            // Let's now be generous and allow up to 5 points
            quad = null
            // Stays -1 unless a single two-vertex border edge is found, which gates the corner
            // reconstruction below.
            var startPt = -1
            // Slightly more conservative sideRatioLim to test
            // for intersection
            val sideRatioLim = 0.05
            // Counts distinct border sides that hold any vertex, not the vertices themselves.
            val countOutSides = counts.entries.count {
                (it.key != BorderLocation.INSIDE) && (it.value > 0)
            }
            if (countOutSides == 1) {
                val simplified5Test =
                    approximatePolygon(maxContour2f, 5).toMatOfPoint()

                // If Poly5 still has 5 vertices
                if (simplified5Test.rows() == 5) {
                    // Cyan outline of the five-point approximation, drawn only in this one-border
                    // case.
                    if (debugFrameRGBA != null) {
                        Imgproc.drawContours(
                            debugFrameRGBA,
                            simplified5Test.toMatOfPointList(),
                            0,
                            Scalar(0.0, 255.0, 255.0),
                            10
                        )
                    }

                    var destBorderLoc = BorderLocation.INSIDE
                    val ptLocs5 = computePointLocations(
                        simplified5Test,
                        imgSize,
                        sideRatioLim
                    )
                    val counts5 = BorderLocation.entries.associateWith { type ->
                        ptLocs5.count { it == type }
                    }

                    // Four or five of the five vertices are inside the tighter margin, so a plain
                    // quad approximation is taken as a full view.
                    if (counts5.getOrDefault(BorderLocation.INSIDE, 0) > 3) {
                        quad = approximatePolygon(maxContour2f, 4).toMatOfPoint()
                        origResult.quality = DetectionQuality.FULL_VIEW
                    } else if (counts5.getOrDefault(BorderLocation.INSIDE, 0) > 1) {
                        // If we have >1 pts inside, then only one (2) vertices & the points
                        // next to them are outside of the mask
                        // RIGHT|BOTTOM:3:1|2|X|4|5
                        // RIGHT|BOTTOM:2:1|2|X|4|'5'
                        //           5------4     ->     5----X4
                        //         1 |                 1 |
                        //           2------X            2-'3
                        // (1,2,4) -> (1,2,X) (Transform to 4pts)
                        val (border, _) = counts5.entries.filter {
                            it.key != BorderLocation.INSIDE
                        }.partition {
                            it.value == 2
                        }
                        // border holds the sides with exactly two vertices; reconstruction only
                        // proceeds when exactly one side has them, e.g. locations [INSIDE, RIGHT,
                        // RIGHT, INSIDE, INSIDE].
                        if (border.size == 1) {
                            destBorderLoc = border[0].key
                            // Returns the index of the first of the two consecutive vertices on
                            // that side, or -1 if they are not adjacent.
                            startPt = findFirstEdgeOn(ptLocs5, destBorderLoc)
                        }
                    }

                    // intersect pt startPt and startPt + 1 in quad
                    // with startPt -1/+2 in tri
                    if (startPt >= 0 && destBorderLoc != BorderLocation.INSIDE) {
                        // The LinkedList is edited in place by replaceEdge, so pts5 ends up with
                        // four points.
                        val pts5 = LinkedList(simplified5Test.toList())

                        // D and F are the two vertices on the border; C precedes D and E follows
                        // F. The edges C→D and E→F are extended toward the border.
                        val ptC5 = pts5[(startPt + pts5.size - 1) % pts5.size]
                        val ptD5 = pts5[startPt]
                        val ptE5 = pts5[(startPt + 2) % pts5.size]
                        val ptF5 = pts5[(startPt + 1) % pts5.size]

                        // The intersection must lie on D's side of C (t ≥ 0). Edges whose unit
                        // directions have a dot product above 0.98, within about 11.5°, count as
                        // parallel.
                        val (ptX, intersectReturn) = intersectLines(
                            ptC5, ptD5, ptE5, ptF5,
                            true, 0.98
                        )

                        if (intersectReturn == IntersectionType.FAIL) {
                            Log.w(TAG, "Intersection failed")
                        } else if (intersectReturn == IntersectionType.NEGATIVE_SIDE) {
                            Log.w(TAG, "Intersection in opposite side of the border")
                        } else if (intersectReturn == IntersectionType.PARALLEL) {
                            Log.w(TAG, "Intersection abort, edges almost parallel")
                        } else if (intersectReturn == IntersectionType.GOOD && ptX != null) {
                            // Area of triangle D-F-X, the region added by replacing the border
                            // edge D-F with the rebuilt corner X.
                            val newArea = triangleArea(ptD5, ptF5, ptX)
                            val newRatio = newArea / contourArea

                            // Distance measured across the border only: horizontal for LEFT or
                            // RIGHT, vertical for TOP or BOTTOM.
                            val intDist =
                                if (destBorderLoc == BorderLocation.LEFT ||
                                    destBorderLoc == BorderLocation.RIGHT
                                ) {
                                    abs(ptX.x - ptD5.x)
                                } else {
                                    abs(ptX.y - ptD5.y)
                                }
                            val intDistMax =
                                if(destBorderLoc == BorderLocation.LEFT ||
                                    destBorderLoc == BorderLocation.RIGHT
                                ) {
                                    0.5 * frameRGBA.size().width
                                } else {
                                    0.5 * frameRGBA.size().height
                                }
                            Log.i(TAG, "Intersection point: [${ptX.x}, ${ptX.y}]")
                            Log.i(TAG, "Intersection point dist: $intDist")
                            Log.i(TAG, "Intersection area percent: ${newRatio * 100}%")

                            origResult.intersectionAreaPercent = newRatio

                            // Rejects corners rebuilt more than half a frame dimension beyond D;
                            // for a 640-wide frame with a RIGHT border the limit is 320 px.
                            if (intDist < intDistMax) {
                                // ptD5 is at index startPt of pts5
                                // We remove it and move the following point
                                // (ptF5) to ptX
                                replaceEdge(pts5, startPt, ptX)

                                // The list now holds C-side points, X and E, giving four vertices
                                // whose convexity is still checked below.
                                quad = MatOfPoint(*pts5.toTypedArray())
                                origResult.quality = DetectionQuality.ONE_MISSING_CORNER
                            } else {
                                Log.w(TAG, "Intersection point too far")
                                quad = null
                            }
                        }
                    }
                }
            // Two opposite borders are crossed
            // (-> Vertical|Vertical  --- Horizontal|Horizontal)
            } else if (countOutSides == 2) {
                // && binds tighter than ||, so this reads (LEFT and RIGHT) or (TOP and BOTTOM);
                // two adjacent sides leave quad null.
                if (counts.getValue(BorderLocation.LEFT) > 0 &&
                    counts.getValue(BorderLocation.RIGHT) > 0 ||
                    counts.getValue(BorderLocation.TOP) > 0 &&
                    counts.getValue(BorderLocation.BOTTOM) > 0) {
                    // We want to try simplifying to 4pts, if it has
                    // no border crosses, use those 4pts

                    // Let's do a standard poly4 on polymask
                    // for the simplest estimate:
                    val simplified4Test =
                        approximatePolygon(maxContour2f, 4).toMatOfPoint()
                    // Assigned before any check; if it does not have four rows, the final check
                    // rejects it.
                    quad = simplified4Test

                    if (simplified4Test.rows() == 4) {
                        // After simplifying
                        val ptLocs4 = computePointLocations(
                            simplified4Test, imgSize, sideRatioLim
                        )
                        val counts4 = BorderLocation.entries.associateWith { type ->
                            ptLocs4.count { it == type }
                        }

                        // Repeats the border classification on the quad with the 0.05 margin, so a
                        // crossing seen at 2% may disappear here.
                        val countOutSides4 = counts4.entries.count {
                            (it.key != BorderLocation.INSIDE) && (it.value > 0)
                        }
                        if (countOutSides4 == 0) {
                            Log.i(TAG, "Zero quad border crosses -> KEEPING IT.")
                            // Quad = simplified 4 pts poly which has
                            // no border crosses
                            quad = simplified4Test
                            origResult.quality = DetectionQuality.FULL_VIEW
                        } else if (countOutSides4 == 1) {
                            Log.w(TAG, "Single quad border cross -> UNHANDLED")
                            // A quad touching one side is discarded, so the result becomes
                            // FAILURE.
                            quad = null
                        } else if (countOutSides4 == 2) {
                            Log.w(TAG, "Double quad border crosses -> UNHANDLED")
                            val p4Pts = LinkedList(simplified4Test.toList())
                            // Each index is the first vertex of a border edge whose two ends both
                            // lie on that side, or -1.
                            val poLeft = findFirstEdgeOnWithNoInternals(
                                ptLocs4, BorderLocation.LEFT
                            )
                            val poRight = findFirstEdgeOnWithNoInternals(
                                ptLocs4, BorderLocation.RIGHT
                            )
                            val poTop = findFirstEdgeOnWithNoInternals(
                                ptLocs4, BorderLocation.TOP
                            )
                            val poBottom = findFirstEdgeOnWithNoInternals(
                                ptLocs4, BorderLocation.BOTTOM
                            )
                            val sizePL = p4Pts.size
                            var width = -1.0
                            // Left and right edges are preferred; top and bottom are tried only
                            // when either side edge is missing.
                            if (poLeft >= 0 && poRight >= 0) {
                                width = handleCornersMissingCase(
                                    p4Pts,
                                    poLeft,
                                    sizePL,
                                    poRight,
                                    width,
                                    origResult
                                )
                            } else if (poTop >= 0 && poBottom >= 0) {
                                width = handleCornersMissingCase(
                                    p4Pts,
                                    poTop,
                                    sizePL,
                                    poBottom,
                                    width,
                                    origResult
                                )
                            } else {
                                Log.w(TAG, "Should not reach!")
                            }
                            // quad stays simplified4Test here, so a convex strip is returned with
                            // its measured width.
                            origResult.maskWidth = width
                        }
                    }
                }
            }
        }

        // Every branch ends here: any quad that is missing, has a vertex count other than four, or
        // is not convex becomes FAILURE with quad cleared.
        if (quad == null || quad.rows() != 4 || !Imgproc.isContourConvex(quad)) {
            origResult.quad = null
            origResult.quality = DetectionQuality.FAILURE
            return origResult
        }

        if (debugFrameRGBA != null) {
            // Red is the simplified contour and green is the accepted quad.
            Imgproc.drawContours(
                debugFrameRGBA,
                contour.toMatOfPointList(),
                0,
                Scalar(255.0, 0.0, 0.0),
                10
            )

            Imgproc.drawContours(
                debugFrameRGBA,
                quad.toMatOfPointList(),
                0,
                Scalar(0.0, 255.0, 0.0),
                10
            )
        }

        origResult.quad = quad
        return origResult
    }

    /**
     * Width is the mean length of the two border edges starting at idxLeft and idxRight. The names
     * say left and right, but the call also passes top and bottom indices. It sets the quality to
     * MISSING_ALL_CORNERS as a side effect.
     */
    private fun handleCornersMissingCase(
        pts: LinkedList<Point>,
        idxLeft: Int,
        numPts: Int,
        idxRight: Int,
        maskWidth: Double,
        result: DetectionResult
    ): Double {
        val leftStart = pts[idxLeft]
        val leftEnd = pts[(idxLeft + 1) % numPts]
        val rightStart = pts[idxRight]
        val rightEnd = pts[(idxRight + 1) % numPts]
        // For example, border edges of 300 and 340 px give a width of 320.
        val width = (dist(leftStart, leftEnd) + dist(rightStart, rightEnd)) / 2
        Log.i(TAG, "Mask width: ${width}")
        result.quality = DetectionQuality.MISSING_ALL_CORNERS
        return width
    }

    companion object {
        private const val TAG = "FieldMaskProcessor"
        // e.g. < 3% of screen -> => false:
        private const val GREEN_MIN_PERCENT = 0.03
        /**
         * Border margin as a fraction of the image width or height for the first classification;
         * the later passes use 0.05.
         */
        private const val CONTOUR_ON_BORDER_RATIO = 0.02

        /**
         * Removes the vertex at indexEdge and moves the vertex that follows it onto newPoint,
         * wrapping at the end. For [A,B,C,D,E] with index 4, E is removed and A becomes newPoint.
         * The Point object is changed in place, so other references to it also see the new
         * coordinates.
         */
        internal fun replaceEdge(
            pts: LinkedList<Point>,
            indexEdge: Int,
            newPoint: Point
        ) {
            pts.removeAt(indexEdge)
            val replacedIndex = indexEdge % pts.size
            pts[replacedIndex].x = newPoint.x
            pts[replacedIndex].y = newPoint.y
        }

        /**
         * The comparison is strict, so on equal areas the earlier contour wins. Returns null for
         * an empty list or when all areas are zero.
         */
        internal fun findLargestContour(contours: List<MatOfPoint>): MatOfPoint? {
            var indexArea = -1
            var maxArea = 0.0

            for (i in contours.indices) {
                val area = Imgproc.contourArea(contours[i])
                if (area > maxArea) {
                    maxArea = area
                    indexArea = i
                }
            }

            return if (indexArea == -1) {
                null
            } else {
                contours[indexArea]
            }
        }

        /**
         * Bisects the epsilon fraction of the perimeter. Too many vertices raises min, which
         * simplifies more. Too few lowers max. An exact count is saved and then lowers max to find
         * a smaller epsilon. The result is the last approximation with exactly numCorners points,
         * or an empty Mat if none was found.
         */
        private fun approximatePolygon(
            contour: MatOfPoint2f,
            numCorners: Int = 4,
            // * The min max values ensure that 0 <= amount <= 0.2
            // * The search is a bisection on the epsilon ratio
            maxIters: Int = 20
        ): MatOfPoint2f {
            val pts = MatOfPoint2f()
            val ptsBest = MatOfPoint2f()
            if (maxIters > 0) {
                var min = 0.0
                var max = 0.2
                var i = 0
                do {
                    i++
                    val amount = (min + max) / 2
                    // The first try uses 0.1 of the perimeter; a 2000-px perimeter gives epsilon
                    // 200.
                    val epsilon = Imgproc.arcLength(contour, true) * amount
                    Imgproc.approxPolyDP(contour, pts, epsilon, true)
                    when {
                        pts.rows() > numCorners -> {
                            // keep on simplifying
                            min = amount
                        }
                        // Reached only when rows equal numCorners, because larger counts are
                        // caught by the case above.
                        pts.rows() >= numCorners -> {
                            // store current pts as candidate points
                            pts.copyTo(ptsBest)
                            // An exact hit below 2% of the perimeter is accepted at once rather
                            // than searching for a smaller epsilon.
                            if (amount < 0.02) {
                                // In locally constant regions we might want
                                // to stop earlier
                                break
                            }
                            max = amount
                        }
                        else -> {
                            // keep on de-simplifying
                            max = amount
                        }
                    }
                    if (i >= maxIters) {
                        break
                    }
                } while (true)
            }
            return ptsBest
        }

        /**
         * Classifies each vertex by its margin band. Checks run in the order left, right, top,
         * bottom, so a vertex in a corner band is tagged LEFT or RIGHT. With no vertices it
         * returns an empty array.
         */
        internal fun computePointLocations(
            polygon: MatOfPoint,
            imgSize: Size,
            ratioLim: Double
        ): Array<BorderLocation> {
            val contNum = polygon.rows()

            val width: Int = imgSize.width.toInt()
            val height: Int = imgSize.height.toInt()

            val ptLocs = Array(contNum) { BorderLocation.INSIDE }
            for (i in 0..<contNum) {
                // The Mat get returns a double array with x at 0 and y at 1.
                val pt = polygon[i, 0]
                val px: Double = pt[0]
                val py: Double = pt[1]
                ptLocs[i] =
                    when {
                        px < width * ratioLim -> {
                            BorderLocation.LEFT
                        }
                        px > width * (1 - ratioLim) -> {
                            BorderLocation.RIGHT
                        }
                        py < height * ratioLim -> {
                            BorderLocation.TOP
                        }
                        py > height * (1 - ratioLim) -> {
                            BorderLocation.BOTTOM
                        }
                        else -> {
                            BorderLocation.INSIDE
                        }
                    }
            }
            return ptLocs
        }

        /**
         * Linear scans that return the first matching or non-matching index, or -1 when there is
         * none.
         */
        private fun findFirstPointOn(
            ptLocs: Array<BorderLocation>, loc: BorderLocation
        ): Int {
            for (i in ptLocs.indices) {
                if (ptLocs[i] == loc) {
                    return i
                }
            }
            return -1
        }

        private fun findFirstPointNotOn(
            ptLocs: Array<BorderLocation>, loc: BorderLocation
        ): Int {
            for (i in ptLocs.indices) {
                if (ptLocs[i] != loc) {
                    return i
                }
            }
            return -1
        }

        /**
         * The scan starts at the first INSIDE vertex, so a run that wraps past the end is reported
         * from its first vertex. For [RIGHT, INSIDE, INSIDE, INSIDE, RIGHT] it returns 4. It
         * returns -1 when no vertex is INSIDE.
         */
        internal fun findFirstEdgeOn(ptLocs: Array<BorderLocation>, loc: BorderLocation): Int {
            val n = ptLocs.size
            val start = findFirstPointOn(ptLocs, BorderLocation.INSIDE)
            if (start == -1) return -1
            for (i in 0 until n) {
                val idx = (start + i) % n
                val idxP1 = (idx + 1) % n
                val idxP2 = (idx + 2) % n
                if (ptLocs[idxP1] == loc && ptLocs[idxP2] == loc) {
                    return idxP1
                }
            }
            return -1
        }

        /**
         * Like findFirstEdgeOn, but it starts at the first vertex not on loc and returns -1 only
         * when every vertex is on loc or no two consecutive vertices are on it.
         */
        internal fun findFirstEdgeOnWithNoInternals(ptLocs: Array<BorderLocation>, loc: BorderLocation): Int {
            val n = ptLocs.size
            val start = findFirstPointNotOn(ptLocs, loc)
            if (start == -1) return -1
            for (i in 0 until n) {
                val idx = (start + i) % n
                val idxP1 = (idx + 1) % n
                val idxP2 = (idx + 2) % n
                // Don't require the initial INSIDE point,
                // start from the first point not on loc
                if (ptLocs[idxP1] == loc && ptLocs[idxP2] == loc) {
                    return idxP1
                }
            }
            return -1
        }

        /**
         * Copies the vertices into [x, y] arrays for RamerDouglasPeucker.douglasPeucker with
         * tolerance 5.0 in contour coordinates, then rebuilds a MatOfPoint from the points it
         * returns.
         */
        internal fun simplifyPolygon(polygon: MatOfPoint): MatOfPoint {
            val pointsList = mutableListOf<DoubleArray>()
            for (i in 0..<polygon.rows()) {
                pointsList.add(DoubleArray(2))
                pointsList[i][0] = polygon.get(i, 0)[0]
                pointsList[i][1] = polygon.get(i, 0)[1]
            }
            val simplifiedPolygon = RamerDouglasPeucker.douglasPeucker(
                pointsList,
                5.0
            )
            val simplifiedMatOfPoint = MatOfPoint(*simplifiedPolygon.map {
                Point(it[0], it[1])
            }.toTypedArray())
            return simplifiedMatOfPoint
        }

        internal fun dist(p1: Point, p2: Point): Double {
            return sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y))
        }

        /**
         * contourArea is called without the oriented flag, so the area is non-negative whatever
         * the vertex order.
         */
        internal fun triangleArea(p1: Point, p2: Point, p3: Point): Double {
            val triAreaMat = MatOfPoint(p1, p2, p3)
            return Imgproc.contourArea(triAreaMat)
        }

        /**
         * Intersects the line from o1 through p1 with the line from o2 through p2. The checks run
         * in order: near-parallel directions first, then a zero cross product, then a negative t.
         * Example: o1=(0,0), p1=(1,0), o2=(5,5), p2=(5,4) gives cross1=-1, cross2=-5, t=5 and the
         * point (5,0).
         */
        internal fun intersectLines(
            // Origin of first line
            o1: Point,
            p1: Point,
            // Origin of second line
            o2: Point,
            p2: Point,
            inPositiveDirOnly: Boolean = false,
            cosLimit: Double = 0.0
        ): Pair<Point?, IntersectionType> {
            // If inPositiveDirOnly is true, the parametric value t of
            // the intersection on (o1 -> p1) must be
            // in the positive direction of (o1 -> p1)

            // formula: O1 + (O2 - O1) × (p2 - O2) / ((p1 - O1) × (p2 - O2)) × (p1 - O1)

            val diff = Point(o2.x-o1.x, o2.y-o1.y)
            val vector1 = Point(p1.x-o1.x, p1.y-o1.y)
            val vector2 = Point(p2.x-o2.x, p2.y-o2.y)
            val cross1 = vector1.x * vector2.y - vector1.y * vector2.x
            val unitVector1 = Point(vector1.x / dist(o1, p1), vector1.y / dist(o1, p1))
            val unitVector2 = Point(vector2.x / dist(o2, p2), vector2.y / dist(o2, p2))
            val dot = unitVector1.x * unitVector2.x + unitVector1.y * unitVector2.y
            val cross2 = diff.x * vector2.y - diff.y * vector2.x
            // t may be infinite or NaN here, but it is only used after the checks below rule out a
            // near-zero cross1.
            val t = cross2 / cross1

            // A zero-length vector makes dot NaN, which fails this test; its zero cross1 then
            // returns FAIL.
            if (dot != 0.0 && dot > cosLimit) {
                // If almost parallel, don't return an intersection
                return Pair(null, IntersectionType.PARALLEL)
            } else if (kotlin.math.abs(cross1) < 1e-6) {
                return Pair(null, IntersectionType.FAIL)
            } else if (inPositiveDirOnly && t < 0) {
                return Pair(null, IntersectionType.NEGATIVE_SIDE)
            }
            // The point is o1 + t·(p1 − o1), so t = 1 falls on p1 and t > 1 lies beyond it.
            return Pair(
                Point(o1.x + t * vector1.x, o1.y + t * vector1.y),
                IntersectionType.GOOD
            )
        }
    }
}
