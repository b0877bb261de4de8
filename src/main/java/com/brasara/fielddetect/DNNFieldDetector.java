/*
 * Segments the playing field in a camera frame with a TensorFlow Lite model and turns the result
 * into a mask, a contour and a four- or five-sided polygon. process scales the frame to the
 * model's square input, normalizes it to floats, copies it into a direct ByteBuffer and runs the
 * interpreter. The per-pixel probabilities then go through a Mat, are scaled to 8 bits, enlarged
 * to frame size and thresholded before the contour search runs. All buffers are reused, so each
 * getter returns data from the latest process call, which the next call overwrites; close releases
 * the interpreter and any GPU delegate.
 */
package com.brasara.fielddetect;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.brasara.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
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
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;

public class DNNFieldDetector extends FieldDetectorInterface {

    private static final int OUTPUT_CHANNELS = 2; //nfl class and non-nfl class
    private static final float IMAGE_MEAN = 127.5f;
    private static final float IMAGE_STD = 127.5f;
    private static final int DIM_BATCH_SIZE = 1; // only 1 image at a time
    private static final int DIM_BYTES_PER_PIXEL = 4;  // bytes per channel
    private double threshold = 0.5;

    public enum Device {
        CPU, NNAPI, GPU
    }

    // Pre-allocated buffers:
    private int inputSize = 768; // model input image size
    private int inputNumChannels = 3;
    private int outputSize = 192; // model output size
    private float[][][][] probabilityArray = new float[1][outputSize][outputSize][OUTPUT_CHANNELS];

    // array that allows the direct putting of output into ByteBuffer by category
    private float[] nflProbs = new float[outputSize*outputSize];
    private float[] nonNflProbs = new float[outputSize*outputSize];

    // buffer of mats to convert the probability output to an image
    private Mat[] probabilityMats = {
            new Mat(outputSize, outputSize, CvType.CV_32FC1),
            new Mat(outputSize, outputSize, CvType.CV_32FC1)};

    // buffer of matrices for the NFL class probability map:
    private final Mat nflProbabilityMapScaled = new Mat();
    private final Mat nflProbabilityMatRGBAFullSize = new Mat();
    private final Mat nflProbabilityMatUint = new Mat();
    private final Mat nflProbabilityMatUintFullSize = new Mat();
    private Mat rgbaInput = new Mat();
    private Mat grayInput = new Mat();

    // buffer of matrices post processing the mask:
    private final Mat thresholdedMaskRGBA = new Mat();
    private final Mat thresholdedMaskUint = new Mat();

    // Tensorflow Mat buffers:

    private Mat rgbaTFSize;
    private Mat rgbTFSize;
    private Mat rgbFloatTFSize;
    private Mat grayTFSize;
    private Mat grayFloatTFSize;

    // TFLite Interpreter options:
    private final Interpreter.Options tfliteOptions = new Interpreter.Options();
    private GpuDelegate gpuDelegate = null;

    // Input and output data buffers:
    protected ByteBuffer imgData = null;
    
    //list that will hold the contours
    private final List<MatOfPoint> contours = new ArrayList<>();

    //largest contour found in the mask, should be around the play field
    private MatOfPoint largestContour = new MatOfPoint();
    private MatOfPoint2f largestContour2f = new MatOfPoint2f();

    //approximated polygon of the playing field
    private final MatOfPoint2f approxFieldPoly = new MatOfPoint2f();
    private final MatOfPoint2f bestApproxFieldPoly = new MatOfPoint2f();

    private final Mat hierarchy = new Mat();

    // TFLite Interpreter Model:
    private MappedByteBuffer tfliteModel;
    protected Interpreter tflite;

    public DNNFieldDetector(Context context, String modelPath, Device device, int inputSize, int inputNumChannels, int outputSize) throws IOException {
        tfliteModel = loadModelFile(context, modelPath);
        this.inputSize = inputSize;
        this.inputNumChannels = inputNumChannels;
        this.outputSize = outputSize;

        // Every Device value has a case; only the GPU case keeps a delegate object, which close
        // must release.
        switch (device) {
            case NNAPI:
                tfliteOptions.setUseNNAPI(true);
                break;
            case GPU:
                gpuDelegate = new GpuDelegate(new CompatibilityList().getBestOptionsForThisDevice());
                tfliteOptions.addDelegate(gpuDelegate);
                break;
            case CPU:
                tfliteOptions.setNumThreads(4);
                break;
        }

        // The interpreter reads its options when it is built, so NNAPI, delegate and thread
        // settings must be applied before this line.
        tflite = new Interpreter(tfliteModel, tfliteOptions);

        // DIM_BYTES_PER_PIXEL is the size of one float, so with the defaults the buffer holds 1 ×
        // 768 × 768 × 3 × 4 = 7,077,888 bytes, one float per channel.
        imgData = ByteBuffer.allocateDirect(DIM_BATCH_SIZE * this.inputSize * this.inputSize * inputNumChannels * DIM_BYTES_PER_PIXEL);
        // Native order lets the float views made in addPixels write values the interpreter reads
        // correctly.
        imgData.order(ByteOrder.nativeOrder());

        rgbaTFSize = new Mat(this.inputSize, this.inputSize, CvType.CV_8UC4);
        rgbTFSize = new Mat(this.inputSize, this.inputSize, CvType.CV_8UC3);
        rgbFloatTFSize = new Mat(this.inputSize, this.inputSize, CvType.CV_32FC3);
        grayTFSize = new Mat(this.inputSize, this.inputSize, CvType.CV_8UC1);
        grayFloatTFSize = new Mat(this.inputSize, this.inputSize, CvType.CV_32FC1);

        // Replaces the arrays and Mats that the field initializers sized for an output of 192, so
        // they match the model's actual output size.
        probabilityArray = new float[1][outputSize][outputSize][OUTPUT_CHANNELS];
        nflProbs = new float[outputSize*outputSize];
        nonNflProbs = new float[outputSize*outputSize];
        probabilityMats = new Mat[]{
                new Mat(outputSize, outputSize, CvType.CV_32FC1),
                new Mat(outputSize, outputSize, CvType.CV_32FC1)};
    }

    @Override
    public Mat process(Mat inputMat) {
        // resize the input to the model size and scale it to [-0.5, 0.5]
        if (inputNumChannels == 1) {  // grayscale
            grayInput = inputMat;
            Imgproc.resize(inputMat, grayTFSize, new Size(inputSize, inputSize));
            // With alpha 1/255 and beta -0.5, gray 0 becomes -0.5, 255 becomes 0.5 and 128 becomes
            // about 0.002.
            grayTFSize.convertTo(grayFloatTFSize, CvType.CV_32FC1, 1 / 255.0f, -0.5);
            recognizeImage(grayFloatTFSize, true);
        } else {  // RGB
            rgbaInput = inputMat;
            Imgproc.resize(inputMat, rgbaTFSize, new Size(inputSize, inputSize));
            // The alpha channel is dropped so the float Mat has exactly the three channels the
            // input buffer is sized for.
            Imgproc.cvtColor(rgbaTFSize, rgbTFSize, Imgproc.COLOR_RGBA2RGB);
            rgbTFSize.convertTo(rgbFloatTFSize, CvType.CV_32FC3, 1 / 255.0f, -0.5);
            recognizeImage(rgbFloatTFSize, true);
        }

        //convert the outputs into mats to be thresholded and filtered further:
        Core.multiply(probabilityMats[0].t(), new Scalar(255), nflProbabilityMapScaled);
        nflProbabilityMapScaled.convertTo(nflProbabilityMatUint, CvType.CV_8U); // this is where there might be quantization issues

        //resize the outputs to the full frame size
        Imgproc.resize(nflProbabilityMatUint, nflProbabilityMatUintFullSize, inputMat.size());
        Imgproc.cvtColor(nflProbabilityMatUintFullSize, nflProbabilityMatRGBAFullSize, Imgproc.COLOR_GRAY2BGRA);

        // threshold the resized probability map:
        Imgproc.threshold(nflProbabilityMatRGBAFullSize,thresholdedMaskRGBA, threshold * 255, 255, Imgproc.THRESH_BINARY);
        // The single-channel mask must be ready before findContoursAndPolygon, which reads this
        // field.
        Imgproc.threshold(nflProbabilityMatUintFullSize,thresholdedMaskUint, threshold * 255, 255, Imgproc.THRESH_BINARY);

        // return the thresholded mask
        findContoursAndPolygon();
        return thresholdedMaskUint;
    }

    /**
     * Finds the largest outer or nested contour in the mask and fits a polygon to it. The search
     * narrows epsilon, a fraction of the perimeter, between 0 and 0.3. With a perimeter of 1000,
     * the first try uses 150 px; three vertices set hi to 0.15, and the next try uses 75 px.
     */
    private void findContoursAndPolygon() {
        // clear contours from previous iteration
        contours.clear();
        Imgproc.findContours(thresholdedMaskUint, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

        // With an empty mask, the contour and polygon from an earlier frame stay in place.
        if (contours.isEmpty()) return;

        //get the largest contour, which should be the field:
        double maxArea = 0; int maxAreaIdx = -1;
        for (int i = 0; i < contours.size(); i++) {
            double area = Imgproc.contourArea(contours.get(i));
            if (area > maxArea) { maxArea = area; maxAreaIdx = i; }
        }

        if (maxAreaIdx >= 0) {
            largestContour = contours.get(maxAreaIdx);
            // arcLength and approxPolyDP here work on the floating-point copy.
            largestContour2f = new MatOfPoint2f(largestContour.toArray());

            // binary search of the epsilon factor that yields a 4- or 5-sided polygon
            double lo = 0.0;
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
            // Only when bestApproxFieldPoly has never received a polygon does the last
            // approximation tried become the result.
            if (bestApproxFieldPoly.empty()) approxFieldPoly.copyTo(bestApproxFieldPoly); //fallback
        }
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
        // A new integer Mat is made on each call; coordinates are rounded from the float polygon.
        bestApproxFieldPoly.convertTo(poly, CvType.CV_32S);
        return poly;
    }

    @Override
    public MatOfPoint2f getApproxFieldPolyF() {
        return bestApproxFieldPoly;
    }

    /**
     * This is a shared buffer that the next process call overwrites.
     */
    @Override
    public Mat getFieldMask() {
        // real-size RGBA probability map of the field
        return nflProbabilityMatRGBAFullSize;
    }

    @Override
    public Mat getFieldMaskAfterMorph() {
        return thresholdedMaskRGBA;
    }

    /**
     * The value is a fraction from 0 to 1, because process multiplies it by 255.
     */
    public void setTreshold(double percentage) {
        this.threshold = percentage;
    }

    /* Functions to fill the ByteBuffer for TF inference */

    /**
     * Adds the first three channels of a pixel, normalized with IMAGE_MEAN and IMAGE_STD
     * @param pixelValue channel values of the pixel
     */
    private void addPixelValue(byte[] pixelValue) {
        imgData.putFloat((pixelValue[0] - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat((pixelValue[1] - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat((pixelValue[2] - IMAGE_MEAN) / IMAGE_STD);
    }
    /**
     * Reads a packed pixel with red in bits 16–23, green in bits 8–15 and blue in bits 0–7;
     * 0x00FF8000 gives 1.0, about 0.004 and -1.0.
     */
    protected void addPixelValue(int pixelValue) {
        imgData.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat(((pixelValue & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
    }
    protected void addPixelValue(float[] pixelValue) {
        imgData.putFloat(pixelValue[0]);
        imgData.putFloat(pixelValue[1]);
        imgData.putFloat(pixelValue[2]);
    }
    /**
     * The float view starts at imgData's current position, which is 0 after the rewind, and uses
     * its native byte order.
     */
    private void addPixels(float[] pixels) {
        imgData.asFloatBuffer().put(pixels);
    }

    /**
     * When the size already matches, the internal Mat itself is returned and later frames change
     * it; otherwise a new resized Mat is returned. classIndex can only be 0 or 1.
     */
    public Mat getNormalizedProbabilityMat(int classIndex, int desiredSize) { // 0 - NFL field, 1 - non-NFL
        if (probabilityMats[classIndex].cols() == desiredSize) {
            return probabilityMats[classIndex];
        } else {
            Mat inputArray = new Mat();
            Imgproc.resize(probabilityMats[classIndex], inputArray, new Size(desiredSize, desiredSize));
            return inputArray;
        }
    }

    private void runInference() {
        // The output holds a [1][outputSize][outputSize][2] probability array, filled in place.
        tflite.run(imgData, probabilityArray);
        for (int i = 0; i < outputSize; ++i) {
            for (int j = 0; j < outputSize; ++j) {
                // Channel 1 goes to probabilityMats[0] and channel 0 goes to probabilityMats[1].
                // Writing element [i][j] to flat index j·outputSize+i stores it transposed: with
                // outputSize 192, [1][0] lands at index 1, which is row 0, column 1.
                nflProbs[j * outputSize + i] = probabilityArray[0][i][j][1];
                nonNflProbs[j * outputSize + i] = probabilityArray[0][i][j][0];
            }
        }
        // put fills the Mat row by row from index 0, so each array must hold exactly outputSize²
        // values.
        probabilityMats[0].put(0, 0, nflProbs);
        probabilityMats[1].put(0, 0, nonNflProbs);
    }

    private MappedByteBuffer loadModelFile(Context context, String modelPath) throws IOException {
        try (AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(R.raw.nfl_detector_with_negatives_192_768_3_float);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // The mapped region covers only this resource's byte range inside the package file,
            // and the mapping stays valid after the stream and descriptor close.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    private void recognizeImage(final Mat cropCopyBitmap, boolean isFloat) {
        convertMatToByteBuffer(cropCopyBitmap, isFloat);
        runInference();
    }

    private void convertMatToByteBuffer(Mat mat, boolean isFloat) {
        if (imgData == null) {
            return;
        }
        ((Buffer) imgData).rewind();
        // Float data is already normalized: copy all the pixel data directly into the buffer
        if (isFloat) {
            // The float path expects a CV_32F Mat; with the defaults it copies 768 × 768 × 3 =
            // 1,769,472 floats, which exactly fill the buffer.
            int bufferSize = (int)mat.total() * mat.channels();
            float[] pixelBuffer = new float[bufferSize];
            mat.get(0, 0, pixelBuffer);
            addPixels(pixelBuffer);
        } else {
            // byte data is normalized pixel by pixel
            byte[] imagePixel = new byte[DIM_BYTES_PER_PIXEL];
            // With w outside and h inside, pixels are written column by column.
            for (int w = 0; w < inputSize; w++) {
                for (int h = 0; h < inputSize; h++) {
                    mat.get(h, w, imagePixel);
                    addPixelValue(imagePixel);
                }
            }
        }
    }

    @Override
    public void close() {
        // The interpreter is closed before the GPU delegate it uses, and nulling both makes a
        // second close do nothing.
        if (tflite != null) {
            tflite.close();
            tflite = null;
        }
        if (gpuDelegate != null) {
            gpuDelegate.close();
            gpuDelegate = null;
        }
        tfliteModel = null;
    }
}
