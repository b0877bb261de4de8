package com.brasara.views.initialization.background

import android.content.res.Resources
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.TypedValue
import com.google.ar.sceneform.math.MathHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Base class for a loading indicator within the setup procedure
 */
abstract class LoadingIndicator(private val manager: LoadingIndicatorManager) : GLDrawable() {
    /**
     * Reads true only when both this flag and the manager's are set. The setter stores only this
     * object's flag.
     */
    override var visible: Boolean
        get() = super.visible && manager.visible
        set(visible) {
            super.visible = visible
        }

    /**
     * Buffer holding the indices, created lazily on first draw
     */
    private var drawListBuffer: ShortBuffer? = null

    /**
     * Buffer holding the vertices, created lazily on first draw
     */
    private var vertexBuffer: FloatBuffer? = null

    /**
     * Shader model matrix
     */
    private val modelMatrix = FloatArray(16)

    /**
     * Shader matrix
     */
    private val mVPMatrix = FloatArray(16)

    /**
     * GL program
     */
    private val program: Int

    /**
     * Scale factor for loading indicator
     */
    private var scale = 0f

    /**
     * Vertical offset to align cube with frustum (dependant on scale, so not static)
     */
    private var verticalOffset = 0f

    /**
     * Returns height used throughout the indicator
     */
    abstract fun getEdgeLength(): Float

    /**
     * Get the indices to describe how the vertices are connected.
     * Each 3 indices define a triangle
     */
    abstract fun getIndices(): ShortArray

    /**
     * Get the vertices having 3 floats for the position.
     * Values should be between [-0.5 and 0.5]
     */
    abstract fun getVertices(): FloatArray

    /**
     * Abstract method for getting the fragment shader code to draw the object
     */
    abstract fun getFragmentShaderCode(): String

    /**
     * Returns the offset on the z-axis of the cube
     */
    open fun getPosition(): Float {
        return 0.0f
    }

    /**
     * Un-projects given screen coordinates onto the plane z == 0.
     *
     * @param screenPositionX Horizontal coordinate
     * @param screenPositionY Vertical coordinate
     * @return World position on the plane z = 0 (length == 3) in world space
     */
    private fun unprojectOntoOriginPlane(screenPositionX: Float, screenPositionY: Float): FloatArray {

        // Get viewport dimensions
        val width = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        val height = Resources.getSystem().displayMetrics.heightPixels.toFloat()

        // Turn on-screen coordinates into X and Y in the range of [-1, 1]
        val ndcX = screenPositionX / width * 2.0f - 1.0f
        // Screen y grows downwards and NDC y upwards, so y = 0 gives ndcY = 1 and y = height gives
        // -1.
        val ndcY = (1 - screenPositionY / height) * 2.0f - 1.0f

        // Setup projection matrix
        val projection = FloatArray(16)
        val halfFovAngle = 0.10471975511965977
        val zNear = 1.0f
        val zFar = -3.0f
        val angle = (zNear * tan(halfFovAngle)).toFloat()
        val aspect = width / height
        // frustumM takes positive near and far distances, hence the abs.
        Matrix.frustumM(projection, 0, -angle * aspect, angle * aspect, -angle, angle, zNear, Math.abs(zFar))

        // Setup view matrix
        val view = FloatArray(16)
        val eye = floatArrayOf(0f, 0f, zFar)
        val lookAt = floatArrayOf(0f, 0f, 0f)
        val up = floatArrayOf(0f, 1f, 0f)
        Matrix.setLookAtM(view, 0, eye[0], eye[1], eye[2], lookAt[0], lookAt[1], lookAt[2], up[0], up[1], up[2])

        // Multiply matrices to get a matrix of pixel to world transform
        val vProjectionMatrix = FloatArray(16)
        Matrix.multiplyMM(vProjectionMatrix, 0, projection, 0, view, 0)
        val invMatrix = FloatArray(16)
        Matrix.invertM(invMatrix, 0, vProjectionMatrix, 0)
        // The eye sits |zFar| units from the origin, so the far plane (NDC z = 1) is the plane z =
        // 0 the result is meant to lie on.
        val vScreenPoint = floatArrayOf(ndcX, ndcY, 1.0f, 1.0f)
        val vWorldPoint = FloatArray(3)
        val rhw = invMatrix[3] * vScreenPoint[0] + invMatrix[7] * vScreenPoint[1] + invMatrix[11] * vScreenPoint[2] + invMatrix[15] * vScreenPoint[3]
        // An rhw near zero means the point lies at infinity, so the origin is returned instead.
        if (MathHelper.almostEqualRelativeAndAbs(rhw, 0.0f)) {
            // if rhw is 0 this will divide by zero, resulting in NaN.
            vWorldPoint[0] = 0.0f
            vWorldPoint[1] = 0.0f
            vWorldPoint[2] = 0.0f
        } else {
            vWorldPoint[0] = (invMatrix[0] * vScreenPoint[0] + invMatrix[4] * vScreenPoint[1]
                    + invMatrix[8] * vScreenPoint[2] + invMatrix[12] * vScreenPoint[3]) / rhw
            vWorldPoint[1] = (invMatrix[1] * vScreenPoint[0] + invMatrix[5] * vScreenPoint[1]
                    + invMatrix[9] * vScreenPoint[2] + invMatrix[13] * vScreenPoint[3]) / rhw
            vWorldPoint[2] = (invMatrix[2] * vScreenPoint[0] + invMatrix[6] * vScreenPoint[1]
                    + invMatrix[10] * vScreenPoint[2] + invMatrix[14] * vScreenPoint[3]) / rhw
        }
        return vWorldPoint
    }

    /**
     * Delivers the drawing call for the object
     *
     * @param gl Context
     * @param vPMatrix Camera matrix
     */
    override fun doDraw(gl: GL10, vPMatrix: FloatArray) {

        // Initialize vertices buffer
        if (vertexBuffer == null) {
            // Four bytes per float, and native byte order is what GL reads from a direct buffer.
            val bb = ByteBuffer.allocateDirect(getVertices().size * 4)
            bb.order(ByteOrder.nativeOrder())
            vertexBuffer = bb.asFloatBuffer()
            // The buffers are filled once, so later results of getVertices() and getIndices() are
            // never uploaded. getIndices().size is still read on every draw and must keep
            // matching.
            vertexBuffer!!.put(getVertices())
            vertexBuffer!!.position(0)
        }

        // Initialize indices buffer
        if (drawListBuffer == null) {
            val dlb = ByteBuffer.allocateDirect(getIndices().size * 4)
            dlb.order(ByteOrder.nativeOrder())
            drawListBuffer = dlb.asShortBuffer()
            drawListBuffer!!.put(getIndices())
            drawListBuffer!!.position(0)
        }

        // Apply manager-given translation, rotation and scale
        Matrix.setIdentityM(modelMatrix, 0)
        // Matrix calls post-multiply, so vertices are scaled first, then rotated, then translated.
        // A positive getPosition() moves the object towards -z.
        Matrix.translateM(modelMatrix, 0, 0.0f, verticalOffset, -getPosition())
        Matrix.rotateM(modelMatrix, 0, manager.rotateY, 0.0f, -1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, manager.rotateX, -1.0f, 0.0f, 0.0f)
        // A fadeInOut of 0 collapses the object to a point.
        Matrix.scaleM(modelMatrix, 0, manager.scale * scale * manager.fadeInOut, manager.scale * scale * manager.fadeInOut, manager.scale * scale * manager.fadeInOut)

        // Combine view-projection and model matrix
        Matrix.multiplyMM(mVPMatrix, 0, vPMatrix, 0, modelMatrix, 0)

        // Apply program
        GLES20.glUseProgram(program)
        checkGLError("LoadingIndicator")

        // get handle to vertex shader's vPosition member
        val mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition")
        checkGLError("LoadingIndicator")

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(mPositionHandle)
        checkGLError("LoadingIndicator")

        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer)
        checkGLError("LoadingIndicator")

        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer)
        checkGLError("LoadingIndicator")

        // Set uniforms
        // get handle to matrix
        val changeVMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        GLES20.glUniformMatrix4fv(changeVMatrix, 1, false, mVPMatrix, 0)
        checkGLError("LoadingIndicator")

        // get handle to "iFadeIn" variable
        val changeFadeIn = GLES20.glGetUniformLocation(program, "iFadeIn")
        GLES20.glUniform1f(changeFadeIn, manager.fadeInOut)
        checkGLError("LoadingIndicator")

        // get handle to "iEdgeLength" variable
        val edgeLength = GLES20.glGetUniformLocation(program, "iEdgeLength")
        GLES20.glUniform1f(edgeLength, getEdgeLength())
        checkGLError("LoadingIndicator")

        // get handle to "iProgress" variable
        val progress = GLES20.glGetUniformLocation(program, "iProgress")
        GLES20.glUniform1f(progress, manager.animatedProgress)
        checkGLError("LoadingIndicator")

        // get handle to accent color vector
        val overlayColor = GLES20.glGetUniformLocation(program, "iAccentColor")
        // Alpha is dropped; each channel is scaled from 0..255 to 0..1.
        GLES20.glUniform3f(overlayColor, Color.red(manager.accentColor) / 255.0f, Color.green(manager.accentColor) / 255.0f, Color.blue(manager.accentColor) / 255.0f)
        checkGLError("LoadingIndicator")

        // Draw the given indices
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, getIndices().size, GLES20.GL_UNSIGNED_SHORT, drawListBuffer)
        checkGLError("LoadingIndicator")

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle)
        checkGLError("LoadingIndicator")
    }

    companion object {
        private const val vertexShaderCode = """
attribute vec4 vPosition;
uniform mat4 uMVPMatrix;

uniform float iEdgeLength;

varying float yCoord;

void main() {
    gl_Position = uMVPMatrix * vPosition;
    yCoord = vPosition.y / iEdgeLength + .5;
}
"""
        private const val fragmentShaderCode = """
uniform mediump vec3 iAccentColor;
uniform mediump float iProgress;
uniform mediump float iFadeIn;
uniform int iInTransition;

varying mediump float yCoord;
"""
        const val CUBE_MODEL_WIDTH = 1f
        const val CUBE_WIDTH_IN_DP = 66f
    }

    /**
     * Object initialization
     */
    init {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        // The shared header declares the uniforms and the yCoord varying. Subclass shader code
        // must use them without declaring them again.
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode + "\n" + getFragmentShaderCode())

        // create empty OpenGL ES Program
        program = GLES20.glCreateProgram()
        checkGLError("LoadingIndicator")

        // add the vertex shader to program
        GLES20.glAttachShader(program, vertexShader)
        checkGLError("LoadingIndicator")

        // add the fragment shader to program
        GLES20.glAttachShader(program, fragmentShader)
        checkGLError("LoadingIndicator")

        // creates OpenGL ES program executables
        GLES20.glLinkProgram(program)
        checkGLError("LoadingIndicator")

        // initialize scale
        val pixelCubeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CUBE_WIDTH_IN_DP, Resources.getSystem().displayMetrics)
        val centerX = Resources.getSystem().displayMetrics.widthPixels / 2.0f - pixelCubeWidth / 2.0f
        val centerY = Resources.getSystem().displayMetrics.heightPixels / 2.0f
        // centerX is the screen x of the left edge of a cube centred horizontally. Twice its
        // distance from the origin on z = 0 is the cube's world width. On a 1080 px screen at
        // density 2.625 this gives 540 - 86.6 = 453.4 px.
        val translate = abs(unprojectOntoOriginPlane(centerX, centerY)[0]) * 2
        // The factor is the diagonal of a square with side CUBE_MODEL_WIDTH, so the cube's
        // projected width matches the 66dp target. With width 1 it is 2 * sqrt(0.5) ≈ 1.414, so
        // scale ≈ 1.414 * translate.
        scale = translate * (2.0f * sqrt(CUBE_MODEL_WIDTH.toDouble().pow(2.0).toFloat() / 2.0f))
        verticalOffset = CUBE_MODEL_WIDTH * translate
    }
}
