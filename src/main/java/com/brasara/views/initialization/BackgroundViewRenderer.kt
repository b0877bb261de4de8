package com.brasara.views.initialization

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import com.brasara.R
import com.brasara.views.initialization.background.DotGrid
import com.brasara.views.initialization.background.GLDrawable
import com.brasara.views.initialization.background.Gradient
import com.brasara.views.initialization.background.LoadingFillingCube
import com.brasara.views.initialization.background.LoadingIndicatorManager
import com.brasara.views.initialization.background.LoadingWireCube
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.tan

internal class BackgroundViewRenderer(
    context: Context
) : GLSurfaceView.Renderer {

    private var drawables: MutableList<GLDrawable> = mutableListOf()
    private var dotGrid: DotGrid? = null
    private var gradient: Gradient? = null

    val loadingManager = LoadingIndicatorManager(context.getColor(R.color.default_accent_color))
    var loadingBackgroundTopColor = context.getColor(R.color.default_loading_background_top_color)
    var loadingBackgroundBottomColor = context.getColor(R.color.default_loading_background_bottom_color)
    var loadingBackgroundDotColor = context.getColor(R.color.default_loading_background_dot_color)

    /**
     * Store the projection matrix. This is used to project the scene onto a 2D viewport.
     */
    private val projectionMatrix = FloatArray(16)

    /**
     * Stores the view (camera) matrix.
     */
    private val viewMatrix = FloatArray(16)

    /**
     * Allocate storage for the final combined matrix. This will be passed into the shader program.
     */
    private val vPMatrix = FloatArray(16)

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    private val setColorLock = Object()

    private var surfaceInitialized = false
    private var initializationListeners: MutableList<() -> Unit> = mutableListOf()
    private var willFadeIn = false

    /**
     * If the surface already exists, the callback runs at once on the caller's thread. Otherwise
     * it runs on the main thread after onSurfaceCreated.
     */
    fun initialize(callback: () -> Unit) {
        if (surfaceInitialized) {
            callback()
        } else {
            initializationListeners += callback
        }
    }

    companion object {
        /**
         * Near and far clipping plane for our perspective projection
         */
        const val Z_NEAR = 1f
        const val Z_FAR = 100f

        /**
         * Field of view for perspective projection
         */
        const val FOV = 12f

        /**
         * View coordinates
         */
        const val CAMERA_POSITION_X = 3f
        const val CAMERA_POSITION_Y = 3f
        const val CAMERA_POSITION_Z = -3f
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // Set the background frame color
        GLES20.glClearColor(0f, 0f, 0f, 1f)

        // Enable transparency
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)

        // Set depth buffer
        GLES20.glClearDepthf(1f)

        // The depth buffer compare function for the default depth test (it should pass
        // if our fragment's depth value is less than or equal to the depth value in the depth buffer)
        GLES20.glDepthFunc(GLES20.GL_LEQUAL)

        // Disable culling of back faces
        GLES20.glDisable(GLES20.GL_CULL_FACE)

        // Shares the lock with setBrandingColors. Colours set before the surface exists are used
        // here, and later ones reach the drawables already built.
        synchronized(setColorLock) {
            drawables.clear()
            gradient = Gradient(loadingBackgroundTopColor, loadingBackgroundBottomColor).also {
                drawables += it
                it.visible = !willFadeIn
            }
            dotGrid = DotGrid(loadingBackgroundDotColor).also {
                drawables += it
                it.visible = !willFadeIn
                // Grid movement is started from the main thread, the same way stopGridMovement
                // changes it.
                mainThreadHandler.post {
                    it.stopGridMovement(false)
                }
            }
            // Drawables are drawn in list order every frame: gradient, dot grid, then the two
            // cubes.
            drawables += LoadingFillingCube(loadingManager)
            drawables += LoadingWireCube(loadingManager)
            surfaceInitialized = true

            // onSurfaceCreated runs on the GL thread, so the listeners are handed to the main
            // thread, run once and then cleared.
            mainThreadHandler.post {
                initializationListeners.forEach {
                    it()
                }
                initializationListeners.clear()
            }
        }
    }

    fun fadeIn(callback: (Boolean) -> Unit) {
        // Set before the check so that, if the surface is created later, the gradient and dot grid
        // start hidden and appear through the fade rather than at once.
        willFadeIn = true
        // No surface yet, so re-post on the main looper until onSurfaceCreated has built the
        // gradient.
        if (gradient == null) {
            mainThreadHandler.post {
                fadeIn(callback)
            }
            return
        }
        // The gradient fades in first, then the dot grid; the callback receives the dot grid's
        // result.
        gradient?.apply {
            fadeIn {
                dotGrid?.fadeIn(callback)
            }
        }
    }

    fun fadeOut(callback: (Boolean) -> Unit) {
        // The reverse of fadeIn: the dots fade out first, then the gradient.
        if (dotGrid == null) {
            mainThreadHandler.post {
                fadeOut(callback)
            }
            return
        }
        dotGrid?.apply {
            fadeOut {
                gradient?.fadeOut(callback)
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // Adjust the viewport based on geometry changes, such as screen rotation
        GLES20.glViewport(0, 0, width, height)

        // For example, 1080 x 1920 gives a ratio of 0.5625.
        val ratio = width.toFloat() / height.toFloat()

        // Half of the field of view, in radians
        val radians = Math.PI * FOV / 360
        // FOV is the full vertical angle. 12 * PI / 360 ≈ 0.105 rad is half of it, so top ≈
        // tan(0.105) ≈ 0.105 at Z_NEAR = 1, and with ratio 0.5625 the sides sit at ±0.059.
        val top = (Z_NEAR * tan(radians)).toFloat()

        // this projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        Matrix.frustumM(projectionMatrix, 0, -top * ratio, top * ratio, -top, top, Z_NEAR, Z_FAR)

        // The camera sits at (3, 3, -3), looking at the origin with Y up.
        Matrix.setLookAtM(viewMatrix, 0, CAMERA_POSITION_X, CAMERA_POSITION_Y, CAMERA_POSITION_Z, 0f, 0f, 0f, 0f, 1f, 0f)

        // Calculate the projection and view transformation
        Matrix.multiplyMM(vPMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        drawables.forEach {
            it.draw(gl, vPMatrix)
        }
    }

    fun stopGridMovement(value: Boolean, callback: (() -> Unit)? = null) {
        // Posted to the main thread. The grid is left unchanged if it is not created yet, but the
        // callback still runs.
        mainThreadHandler.post {
            dotGrid?.stopGridMovement(value)
            callback?.invoke()
        }
    }

    /**
     * Set branding colours.
     */
    fun setBrandingColors(context: Context, accentColor: Int?, loadingBackgroundTopColor: Int?, loadingBackgroundBottomColor: Int?, loadingBackgroundDotColor: Int?) {
        synchronized(setColorLock) {
            // A null accent resets to the default colour, while the other null colours keep their
            // current values.
            val accentColorOrDefault = (accentColor
                    ?: context.getColor(R.color.default_accent_color))
            loadingManager.accentColor = accentColorOrDefault
            loadingBackgroundTopColor?.apply { this@BackgroundViewRenderer.loadingBackgroundTopColor = this }
            loadingBackgroundBottomColor?.apply { this@BackgroundViewRenderer.loadingBackgroundBottomColor = this }
            loadingBackgroundDotColor?.apply { this@BackgroundViewRenderer.loadingBackgroundDotColor = this }
            dotGrid?.setBrandingColors(this.loadingBackgroundDotColor)
            gradient?.apply {
                setBrandingColors(this@BackgroundViewRenderer.loadingBackgroundTopColor, this@BackgroundViewRenderer.loadingBackgroundBottomColor)
            }
        }
    }
}
