package com.brasara.fielddetect;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Detects the football field.
 */
public class AnalyticalFieldDetector extends FieldDetectorInterface {
    public static final String TAG = "AnalyticalFieldDetector";

    /**
     * Both bounds stay zero until setHsvColor fills them, so until then inRange passes only pixels
     * whose H, S and V are all 0.
     */
    private final Scalar lowerBound = new Scalar(0);
    private final Scalar upperBound = new Scalar(0);

    // Morphological closing (fills holes in the mask)
    private int morphCloseKernelSize = 3;

    //default color radius of the grass greens (HSV)
    private Scalar colorRadius = new Scalar(20, 80, 80, 0);

    //play field color spectrum
    private final Mat spectrumMat = new Mat();
    //list that will hold the contours
    private final List<MatOfPoint> contours = new ArrayList<>();
    //largest contour found in the mask, should be around the play field
    private MatOfPoint largestContour = new MatOfPoint();
    private MatOfPoint2f largestContour2f = new MatOfPoint2f();
    //approximated polygon of the playing field
    private final MatOfPoint2f approxFieldPoly = new MatOfPoint2f();
    private final MatOfPoint2f bestApproxFieldPoly = new MatOfPoint2f();

    //number of pyrDowns to apply (original image will be pyrDown'd n-times)
    int pyramidLevel = 2;
    //pyramid downs of the image:
    final Mat pyrDownMat = new Mat();
    final Mat hsvMat = new Mat();
    final Mat fieldMask = new Mat();
    final Mat dilatedMask = new Mat();
    final Mat hierarchy = new Mat();
    Mat rgbaImage = new Mat();
    final Mat fullSize = new Mat();
    final Mat fullSizeRGB = new Mat();


    @Override
    public Mat process(Mat inputMat) {
        rgbaImage = inputMat;
        //downsample input
        if (pyramidLevel > 0) {
            // Each level halves the image; later halvings run in place. At level 2 a 1280x720
            // frame becomes 320x180.
            Imgproc.pyrDown(inputMat, pyrDownMat);
            for (int i = 0; i < pyramidLevel - 1; i++) {
                Imgproc.pyrDown(pyrDownMat, pyrDownMat);
            }
        } else {
            // no downscaling here
            rgbaImage.copyTo(pyrDownMat);
        }

        //Convert the color image into the HSV color space for color filtering
        Imgproc.cvtColor(pyrDownMat, hsvMat, Imgproc.COLOR_RGB2HSV_FULL);

        // Ok, now create a binary image containing all the greenish pixels of the field (our mask)
        Core.inRange(hsvMat, lowerBound, upperBound, fieldMask);

        // Morphological closing (fill small holes in the foreground)
        Mat morphCloseElement = Imgproc.getStructuringElement(
                Imgproc.MORPH_ELLIPSE, new Size(morphCloseKernelSize, morphCloseKernelSize));
        Mat opened = new Mat();
        Imgproc.morphologyEx(fieldMask, dilatedMask, Imgproc.MORPH_CLOSE, morphCloseElement);
        morphCloseElement.release();
        opened.release();

        // Find contours in the mask and clear the mask
        List<MatOfPoint> tempContours = new ArrayList<>();
        Imgproc.findContours(dilatedMask, tempContours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        // With no contours, the previous frame's contour and polygon stay as they were.
        if (tempContours.isEmpty()) {
            return dilatedMask;
        }

        // maxAreaIdx stays -1 when every contour has zero area, and the polygon step below is then
        // skipped.
        double maxArea = 0; int maxAreaIdx = -1;
        for (int i = 0; i < tempContours.size(); i++) {
            double area = Imgproc.contourArea(tempContours.get(i));
            if (area > maxArea) { maxArea = area; maxAreaIdx = i; }
        }
        List<MatOfPoint> toRemove = new ArrayList<>();
        for (int i = 0; i < tempContours.size(); i++) {
            if (i != maxAreaIdx) toRemove.add(tempContours.get(i));
        }
        // Zero-filling the other contours leaves only the largest blob in the returned mask. This
        // uses downsampled coordinates, so it must run before the scaling below.
        Imgproc.drawContours(dilatedMask, toRemove, -1, new Scalar(0,0,0), -1);


        // it's important to know, from now on, the contours are calculated on the small
        // downsampled image, thus, the coordinates of the contours do no not fit with
        // the original image as-is, we have to resize them.
        // We do reuse the contours vector and resize the coordinates.
        contours.clear();
        for (int i = 0; i < tempContours.size(); i++) {
            MatOfPoint contour = tempContours.get(i);

            // Each pyrDown halves both sides, so level 2 scales coordinates by 4 and level 0 by 1.
            int multFactor = (int) Math.pow(2, pyramidLevel);
            Core.multiply(contour, new Scalar(multFactor, multFactor), contour);
            contours.add(contour);
        }

        //get the largest contour, which should be the field:
        if (maxAreaIdx >= 0) {
            // contours keeps the order of tempContours, so maxAreaIdx still points at the largest
            // contour, now in full-size coordinates.
            largestContour = contours.get(maxAreaIdx);
            largestContour2f = new MatOfPoint2f(largestContour.toArray());

            // binary search of the epsilon factor that yields a 4- or 5-sided polygon
            double lo = 0.0;
            // Epsilon is a fraction of the perimeter. A larger one yields fewer vertices, so too
            // many vertices raises lo and too few lowers hi.
            double hi = 0.3;
            for (int iter = 0; iter < 20; iter++) {
                double eps = (lo + hi) / 2.0;
                double epsLen = eps * Imgproc.arcLength(largestContour2f, true);
                Imgproc.approxPolyDP(largestContour2f, approxFieldPoly, epsLen, true);
                int vertices = approxFieldPoly.rows();

                if (vertices > 5) lo = eps;
                else if (vertices < 4) hi = eps;
                else {
                    approxFieldPoly.copyTo(bestApproxFieldPoly);
                    break;
                }
            }
            // bestApproxFieldPoly is never cleared, so a frame with no 4- or 5-sided result keeps
            // the earlier one. This fallback only applies before any success.
            if (bestApproxFieldPoly.empty()) approxFieldPoly.copyTo(bestApproxFieldPoly); //fallback
        }

        return dilatedMask;
    }

    @Override
    public MatOfPoint getFieldContour() {
        return largestContour;
    }

    @Override
    public MatOfPoint2f getFieldContourF() {
        return largestContour2f;
    }

    @Override
    public MatOfPoint getApproxFieldPoly() {
        MatOfPoint poly = new MatOfPoint();
        bestApproxFieldPoly.convertTo(poly, CvType.CV_32S);
        return poly;
    }

    @Override
    public MatOfPoint2f getApproxFieldPolyF() {
        return bestApproxFieldPoly;
    }

    @Override
    public Mat getFieldMask() {
        //fieldMask is the binary mask holding all greenish pixels after detection
        //we have to enlarge it to fit the current image size:
        Imgproc.resize(fieldMask, fullSize, rgbaImage.size());
        // Both mask getters write the same fullSize and fullSizeRGB buffers, so each call
        // overwrites the Mat the other returned.
        Imgproc.cvtColor(fullSize, fullSizeRGB, Imgproc.COLOR_GRAY2BGRA, 4);
        return fullSizeRGB;
    }

    @Override
    public Mat getFieldMaskAfterMorph() {
        Imgproc.resize(dilatedMask, fullSize, rgbaImage.size());
        Imgproc.cvtColor(fullSize, fullSizeRGB, Imgproc.COLOR_GRAY2BGRA, 4);
        return fullSizeRGB;
    }


    public void setPyramidLevel(int pLevel) {
        // Negative levels are ignored; 0 skips downsampling.
        if (pLevel < 0) {
            return;
        }
        this.pyramidLevel = pLevel;
    }

    public void setMorphCloseKernelSize(int morphCloseKernelSize) {
        this.morphCloseKernelSize = morphCloseKernelSize;
    }

    public List<MatOfPoint> getContours() {
        return contours;
    }

    /**
     * Sets the color radius for the logic behind the color matching.
     * @param radius Vector var to store the values for HSV detection
     */
    public void setColorRadius(Scalar radius) {
        colorRadius = radius;
    }

    /**
     * Sets the HSV color to be detected around this pre-defined radius
     * @param hsvColor color vector with HSV values
     */
    public void setHsvColor(Scalar hsvColor) {
        // Hue is clamped to 0..255, the COLOR_RGB2HSV_FULL range; saturation and value bounds may
        // go past it. Set the radius first. Example: color (85, 200, 150) with the default radius
        // gives hue 65..105, saturation 120..280, value 70..230.
        double hue_lo = hsvColor.val[0] >= colorRadius.val[0] ? hsvColor.val[0] - colorRadius.val[0] : 0;
        double hue_hi = hsvColor.val[0] + colorRadius.val[0] <= 255 ? hsvColor.val[0] + colorRadius.val[0] : 255;
        lowerBound.val[0] = hue_lo;
        upperBound.val[0] = hue_hi;
        lowerBound.val[1] = hsvColor.val[1] - colorRadius.val[1];
        upperBound.val[1] = hsvColor.val[1] + colorRadius.val[1];
        lowerBound.val[2] = hsvColor.val[2] - colorRadius.val[2];
        upperBound.val[2] = hsvColor.val[2] + colorRadius.val[2];
        lowerBound.val[3] = 0;
        upperBound.val[3] = 255;

        // One row with one pixel per hue in range, at full saturation and value: 40 pixels wide in
        // that example.
        Mat spectrumHsv = new Mat(1, (int)(hue_hi - hue_lo), CvType.CV_8UC3);
        for (int j = 0; j < hue_hi - hue_lo; j++) {
            byte[] tmp = {(byte) (hue_lo + j), (byte) 255, (byte) 255};
            spectrumHsv.put(0, j, tmp);
        }

        Imgproc.cvtColor(spectrumHsv, spectrumMat, Imgproc.COLOR_HSV2RGB_FULL, 4);
    }

    public Mat getSpectrum() {
        return spectrumMat;
    }

    @Override
    public void close() {
        return;
    }
}
