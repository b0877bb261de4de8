package com.brasara.fielddetect

import com.google.ar.core.Camera
import com.google.ar.core.Pose
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import org.opencv.calib3d.Calib3d
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.MatOfPoint2f
import org.opencv.core.MatOfPoint3f
import org.opencv.core.Point
import org.opencv.core.Point3
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import kotlin.math.abs
import kotlin.math.cos


/**
 * Returns the estimated pose of the field mask within a camera image enclosed by given points
 *
 * Pose translation: its units are in meters since ar pose is expressed in meters
 *      fieldCoordinates = cameraCoord(units in meters) - cameraOffset (meters)
 * Y axis will be pointing down and hence its values are reverted to convert it to the up-direction
 * Z axis will be pointing forward and also reverted to aim at in the forward-direction
 */
fun estimate3DPose(
    fieldPolygon: MatOfPoint2f,
    camera: Camera,
    frameRGBA: Mat,
    debugFrameRGBA: Mat?,
    fieldWidth: Double,
    fieldLength: Double,
): Pose {
    // Image Intrinsics
    val imageIntrinsics = camera.imageIntrinsics

    // ARCore intrinsics are in CPU-image pixels, so fieldPolygon must use the same image
    // coordinates.
    val fLength = imageIntrinsics.focalLength  // fx, fy in ArCore world
    val iPpoint = imageIntrinsics.principalPoint  // cx, cy in ArCore world

    // Camera matrix
    val fx = fLength[0].toDouble()
    val fy = fLength[1].toDouble()
    val cx = iPpoint[0].toDouble()
    val cy = iPpoint[1].toDouble()

    // 3x3 Matrix
    //    |fx 0 cx|
    //    |0 fy cy|
    //    |0 0 1  |
    val cameraMatrix = Mat(3, 3, CvType.CV_64FC1)
    // put fills one row at a time, starting at column 0.
    cameraMatrix.put(0, 0, *doubleArrayOf(fx, 0.0, cx))
    cameraMatrix.put(1, 0, *doubleArrayOf(0.0, fy, cy))
    cameraMatrix.put(2, 0, *doubleArrayOf(0.0, 0.0, 1.0))

    // FIELD CORNERS in World coord
    // Model points: x -> rightward, y -> 0 (field plane), z -> Forward
    val fieldCornersWorldSpace = arrayOf(
        Point3(-fieldWidth / 2, 0.0, fieldLength / 2),  // far left  (0, 0)
        Point3(fieldWidth / 2, 0.0, fieldLength / 2),   //  far right (1, 0)
        Point3(fieldWidth / 2,  0.0, -fieldLength / 2),  // near right (1, 1)
        Point3(-fieldWidth / 2, 0.0, -fieldLength / 2)  // near left (0, 1)
    )
    // ordering the fieldCornersWorld
    val fieldCornersWorldSpace1 = arrayOf(
        Point3(fieldWidth / 2, 0.0, fieldLength / 2),   //  far right
        Point3(fieldWidth / 2, 0.0,  -fieldLength / 2),  // near right
        Point3(-fieldWidth / 2, 0.0, -fieldLength / 2),  // near left
        Point3(-fieldWidth / 2, 0.0, fieldLength / 2)  // far left
    )

    // MatOfPoint3f conversion
    val matOfModel3DPoints = MatOfPoint3f(*fieldCornersWorldSpace) // object model points
    // The second corner list is the first rotated by one position. Solving with both tries two
    // corner-to-polygon assignments, and the better one is kept below.
    val matOfModel3DPointsnew = MatOfPoint3f(*fieldCornersWorldSpace1) // object model points

    val rVec = Mat()
    var tVec = Mat()

    val rVec1 = Mat()
    val tVec1 = Mat()

    // IPPE requires coplanar model points, and all corners here have y = 0. The empty MatOfDouble
    // means no lens distortion.
    Calib3d.solvePnP(
        matOfModel3DPointsnew,
        fieldPolygon,
        cameraMatrix,
        MatOfDouble(),
        rVec,
        tVec,
        false,
        Calib3d.SOLVEPNP_IPPE
    )

    Calib3d.solvePnP(
        matOfModel3DPoints,
        fieldPolygon,
        cameraMatrix,
        MatOfDouble(),
        rVec1,
        tVec1,
        false,
        Calib3d.SOLVEPNP_IPPE
    )

    // TEST FOR DETERMINING ERROR in the transformed axis
    val axis = MatOfPoint3f(
        *arrayOf(
            Point3(0.0, 0.0, 0.0),
            Point3(0.0, 10.0, 0.0) // Y axis
        )
    )
    val imagePoints = MatOfPoint2f()

    // The model Y axis is the field normal. The horizontal pixel offset between its projected ends
    // serves as the error, since an upright field should project its normal near vertical.
    Calib3d.projectPoints(
        axis,
        rVec,
        tVec,
        cameraMatrix,
        MatOfDouble(),
        imagePoints
    )

    val originRVec = imagePoints.get(0, 0)
    val yRVec = imagePoints.get(1, 0)

    if (debugFrameRGBA != null) {
        Imgproc.line(
            debugFrameRGBA,
            Point(originRVec[0], originRVec[1]),
            Point(yRVec[0], yRVec[1]),
            Scalar(255.0, 255.0, 255.0),
            5
        )
    }

    // y axis
    val angleYRvec = abs(originRVec[0] - yRVec[0])

    // imagePoints is reused, so the first solution's projections must be read before this call
    // overwrites them.
    Calib3d.projectPoints(
        axis,
        rVec1,
        tVec1,
        cameraMatrix,
        MatOfDouble(),
        imagePoints
    )

    val originRVec1 = imagePoints.get(0, 0)
    val yRVec1 = imagePoints.get(1, 0)

    if (debugFrameRGBA != null) {
        Imgproc.line(
            debugFrameRGBA,
            Point(originRVec1[0], originRVec1[1]),
            Point(yRVec1[0], yRVec1[1]),
            Scalar(255.0, 255.0, 255.0),
            5
        )
    }

    // y axis
    val angleYRvec1 = abs(originRVec1[0] - yRVec1[0])

    // The first solution wins only when its offset is strictly smaller. Ties go to the second.
    val lowestError = angleYRvec < angleYRvec1

    // Only tVec is swapped here. The rotation is chosen separately from lowestError.
    if (!lowestError) {
        tVec = tVec1
    }

    // ---- DEBUG ----
    if (debugFrameRGBA != null) {
        // Debug-only
        Calib3d.drawFrameAxes(
            debugFrameRGBA,  // 4-channels Mat on which 3D point will be projected
            cameraMatrix,
            MatOfDouble(),  // empty 8x1 matrix of distortion coefficients, assuming no distortion
            if (lowestError) rVec else rVec1, // rotation vector
            tVec, // translation vector
            15.0f, // length of axis
            10
        )
    }

    var rotationMatrix = Mat()

    if (lowestError) {
        Calib3d.Rodrigues(rVec, rotationMatrix)
    } else {
        Calib3d.Rodrigues(rVec1, rotationMatrix)
    }

    val rVecMatData = DoubleArray(9)
    rotationMatrix.get(0, 0, rVecMatData)

    val tvecArray = DoubleArray(3)
    tVec.get(0, 0, tvecArray)

    // Build the translation for the pose object
    // x -> rightward
    // y-> flip to make it upward
    // z-> flip to make it forward

    val translationVector =
        floatArrayOf(
        tvecArray[0].toFloat(),
        tvecArray[1].toFloat() * -1.0f,
        tvecArray[2].toFloat() * -1.0f
    )

    // r holds only a translation, so q below is the identity rotation. The returned rotation is
    // rebuilt at the end anyway.
    var r = Matrix()
    r.makeTranslation(Vector3(translationVector[0], translationVector[1], translationVector[2]))

    var q = Quaternion()
    r.extractQuaternion(q)

    val rotationAsQuaternion = floatArrayOf(q.x, q.y, q.z, q.w)

    val eulerv3 = Vector3()
    Matrix.invert(r, Matrix())
    r.decomposeTranslation(eulerv3)

    var modelFieldPoseHit = Pose(
        translationVector, rotationAsQuaternion
    )

    // compose expresses the camera-space field offset in ARCore world coordinates.
    val worldPose = camera.pose.compose(modelFieldPoseHit)

    // CHECK DISTANCE calculations for anchor position
    val anchor = worldPose.extractTranslation()
    val anchorPosition = worldPose.translation
    // Get camera position and z axis, calculate pose on planes
    val cameraRotationQuaternion = camera.pose.rotationQuaternion
    val cameraTranslation = camera.pose.translation

    /// Using the approach of projecting the camera facing direction onto the xz plane (refs planes)

    val pointLine = Vector3(
        anchorPosition[0],
        anchorPosition[1],
        anchorPosition[2],
    )

    // Check device position and orientation first
    val devicePlanePoint = Vector3(
        cameraTranslation[0],
        cameraTranslation[1],
        cameraTranslation[2]
    )

    val rotatedVector = devicePlanePoint
    // This is the vector from camera to anchor. Zeroing y below keeps only the horizontal heading.
    var lineStartToEndVector = Vector3.subtract(pointLine, rotatedVector) // vector between points

    // then project lineStartToEndVector onto Plane
    // projection onto xz plane
    lineStartToEndVector.y = 0f
    // get the angle between the vectors
    val angle: Float = Vector3.angleBetweenVectors(
        lineStartToEndVector.normalized(), Vector3.forward()
    )
    // converting the angle found to the 3d rotation
    // using vector cross product to get the rotation direction
    // get the rotation axis
    // if we cross product the line we want to match
    // with the forward vector, if the
    // normal vector goes up shown by the "y" axis -> rotate positively
    // Otherwise, rotate negatively
    val crossProduct = Vector3.cross(lineStartToEndVector.normalized(), Vector3.forward());
    // we want to know if it's positive or negative, if the y
    // is going positive or negative.-> this will represent, correct axis
    val rotationAxis: Float;
    // angleBetweenVectors gives 0 to 180 degrees, and the sign of cross.y picks the branch. For
    // example, 30 degrees with cross.y > 0 gives a 150-degree yaw.
    rotationAxis = if (crossProduct.y > 0) {
        (180 - angle)
    } else {
        angle
    }
    val rotationQuaternion: Quaternion = Quaternion.axisAngle(
        Vector3(0f, 1f, 0f), rotationAxis
    )
    val rotationFloatArray = floatArrayOf(
        rotationQuaternion.x,
        rotationQuaternion.y,
        rotationQuaternion.z,
        rotationQuaternion.w
    )
    // Only the world translation is kept. The rotation is yaw-only about world Y, so the anchor
    // stays level.
    modelFieldPoseHit = Pose(
        anchor.translation, rotationFloatArray
    )

    return modelFieldPoseHit
}

/**
 * This is the mean of the vertices, not the area centroid. An empty quad divides by zero and
 * yields NaN.
 */
fun computeCentroid(quad: MatOfPoint2f): Point {
    var sumX = 0.0
    var sumY = 0.0

    for (i in 0 until quad.rows()) {
        val point = quad.get(i, 0)
        sumX += point[0]
        sumY += point[1]
    }

    val centroidX = sumX / quad.rows()
    val centroidY = sumY / quad.rows()

    return Point(centroidX, centroidY)
}

/**
 * Returns the estimated pose from the given field mask quadrilateral
 *
 * The distance along the ray through the mask centroid is derived from the focal length,
 * the field width and the mask width, and clamped to the range [30, 80].
 */
fun estimateDistanceBasedPose(
    quad: MatOfPoint2f,
    camera: Camera,
    arSceneView: ArSceneView,
    fieldWidth: Double,
    maskWidth: Double,
): Pose {

    val screenWidth = arSceneView.width
    val screenHeight = arSceneView.height

    var imageWidth =  camera.imageIntrinsics.imageDimensions[0]
    var imageHeight =  camera.imageIntrinsics.imageDimensions[1]
    // NOTE: the resolution of CPU image is not important, what matters is
    // the pixels relative to the size of the ARSceneView

    // this is important for horizontal fields where it expects values for focal length for the horizontal height (vertical focal length for vertical fields)
    val focalLength = camera.imageIntrinsics.focalLength[1]  // assume width = height

    val centroid = computeCentroid(quad)

    // The names are swapped: masky holds the image x and maskx holds the image y.
    var masky = centroid.x.toFloat()
    var maskx = centroid.y.toFloat()

    // When screen and image orientations differ, the axes are swapped. For example, a 1080x2340
    // portrait view with a 640x480 image swaps them.
    if ((screenHeight > screenWidth && imageWidth > imageHeight) || (screenWidth > screenHeight && imageHeight > imageWidth)) {
        val tempMaskx = maskx
        maskx = masky
        masky = tempMaskx

        val temp = imageWidth
        imageWidth = imageHeight
        imageHeight = temp
    }

    // Map the centroid from image coordinates to view coordinates
    val bx = screenWidth * masky / imageWidth // assuming screen w=h
    val by = screenHeight * maskx / imageHeight

    // You can now use ray.origin and ray.direction to estimate the 3D intersection
    val ray = arSceneView.scene.camera.screenPointToRay(bx, by)

    // The angle between world up and the reversed ray is folded into 0 to 90 degrees.
    val angleBetweenVectors = Vector3.angleBetweenVectors(Vector3.up(), ray.direction.negated())

    val rotationDegree = if (angleBetweenVectors > 90f) {
        180f - angleBetweenVectors
    } else {
        angleBetweenVectors
    }
    // This equals fieldWidth * f * cos(theta) / maskWidth. For example, 100 * 500 * 1 / 1000 = 50.
    var distance = (fieldWidth * focalLength).toDouble() / (maskWidth / cos(Math.toRadians(rotationDegree.toDouble())))

    // Results are clamped to 30 through 80. For example, 120 becomes 80.
    if (distance < 30.0) {
        distance = 30.0
    } else if (distance > 80.0) {
        distance = 80.0
    }

    val rayTo = Vector3.add(ray.origin, ray.direction.scaled(distance.toFloat()))

    val modelFieldPoseHit = Pose.makeTranslation(rayTo.x, rayTo.y, rayTo.z)

    val cameraTranslation = camera.pose.translation

    val m = Vector3.subtract(rayTo,
        Vector3(cameraTranslation[0],
            cameraTranslation[1],
            cameraTranslation[2]))

    // Flattening to the xz plane makes the computed rotation a pure yaw.
    m.y = 0f
    /// get the angle between the vectors
    val angle: Float = Vector3.angleBetweenVectors(m.normalized(), Vector3.forward())

    /// converting the angle found to the 3d rotation
    /// get the rotation axis
    /// if we cross product the line we want to match
    /// with the forward vector, if the normal
    /// vector goes up shown by the "y" axis -> rotate positively
    /// Otherwise, rotate negatively
    val crossProduct = Vector3.cross(m.normalized(), Vector3.forward());

    /// we want to know if it's positive or negative, if the y
    /// is going positive or negative.-> this will represent, correct axis
    val rotationAxis = if (crossProduct.y > 0) {
        (180 - angle)
    } else {
        angle
    }

    val correctRotation =
        Quaternion.axisAngle(Vector3(0f, 1f, 0f), rotationAxis)

    val rotationFloatArray = floatArrayOf(
        correctRotation.x, // correcting the position of the asset facing the android
        correctRotation.y,
        correctRotation.z, correctRotation.w
    )

    // The pose uses the ray hit point with a yaw-only rotation that faces away from the camera's
    // horizontal heading.
    return Pose(
        modelFieldPoseHit.translation,
        rotationFloatArray
    )

}
