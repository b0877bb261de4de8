/*
 * Extension functions convert points between OpenCV's float MatOfPoint2f and integer MatOfPoint
 * forms, and wrap one contour in a single-element list for list-taking OpenCV calls.
 */
package com.brasara.fielddetect

import org.opencv.core.CvType
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f

fun MatOfPoint2f.toMatOfPoint(): MatOfPoint {
    val matOfPoint = MatOfPoint()
    // CV_32S rounds each float coordinate to a 32-bit integer, so sub-pixel detail is lost.
    this.convertTo(matOfPoint, CvType.CV_32S)
    return matOfPoint
}

fun MatOfPoint2f.toMatOfPointList(): List<MatOfPoint> {
    val matOfPointList = ArrayList<MatOfPoint>()
    matOfPointList.add(this.toMatOfPoint())
    return matOfPointList
}

fun MatOfPoint.toMatOfPointList(): List<MatOfPoint> {
    val matOfPointList = ArrayList<MatOfPoint>()
    // The list holds this same object, so later edits to either show in both.
    matOfPointList.add(this)
    return matOfPointList
}

fun MatOfPoint.toMatOfPoint2f(): MatOfPoint2f {
    return MatOfPoint2f(*this.toArray())
}
