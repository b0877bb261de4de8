/*
 * Defines the common contract for field detectors: process turns a frame into a mask, after which
 * the getters return that call's contour, integer and float polygon and masks; close frees
 * resources.
 */
package com.brasara.fielddetect;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;

/**
 * Interface to define the behavior of a field detector
 */

public abstract class FieldDetectorInterface {

    public abstract Mat process(Mat frame);

    public abstract MatOfPoint getFieldContour();

    public abstract MatOfPoint2f getFieldContourF();

    public abstract MatOfPoint getApproxFieldPoly();

    public abstract MatOfPoint2f getApproxFieldPolyF();

    public abstract Mat getFieldMask();

    public abstract Mat getFieldMaskAfterMorph();

    public abstract void close();
}
