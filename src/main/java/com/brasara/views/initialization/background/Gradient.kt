/*
 * Draws a full-screen vertical two-color gradient with OpenGL ES 2.0 and fades it in and out. The
 * constructor fills a direct buffer with a four-corner quad and links a shader program. On each
 * frame, doDraw binds that quad, passes both colors and a fade factor as uniforms, and draws a
 * triangle strip. fadeIn and fadeOut drive two 250 ms value animators through a ShowHideAnimator.
 * getFadeInOut reads whichever animator is running, so the output alpha follows the animation
 * while the inherited visible flag holds the resting state.
 */
package com.brasara.views.initialization.background

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.opengl.GLES20
import com.brasara.views.initialization.ShowHideAnimator
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10

/**
 * Both colors are packed color ints. doDraw reads them on every frame, so assigning them takes
 * effect on the next draw, and their alpha byte is ignored.
 */
class Gradient(
    var topColor: Int,
    var bottomColor: Int
) : GLDrawable() {

    /**
     * Drives the alpha from 0 to 1 over 250 ms. getFadeInOut samples it while it is started.
     */
    private val fadeInAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 250L
    }
    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled fade-out still
     * clears visible.
     */
    private val fadeOutAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                visible = false
            }
        })
        duration = 250L
    }
    private val showHideAnimator = ShowHideAnimator(
        fadeInAnimation,
        fadeOutAnimation
    )

    /**
     * Handle of the linked program. It is -1 only until init replaces it with the id from
     * glCreateProgram.
     */
    private var app = -1
    private lateinit var vertexBuffer: FloatBuffer

    init {
        // Full-screen quad drawn as a triangle strip (4 vertices, 3 floats each)
        val bb = ByteBuffer.allocateDirect(48)
        // GL reads the buffer as raw floats, so it must use the device's native byte order.
        bb.order(ByteOrder.nativeOrder())
        vertexBuffer = bb.asFloatBuffer()
        vertexBuffer.put(floatArrayOf(
            1.0f, -1.0f, 1.0f,
            1.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 1.0f,
            -1.0f, 1.0f, 1.0f
        ))
        // Rewinds after put, so remaining() in doDraw counts all 12 floats.
        vertexBuffer.position(0)

        // These GLES20 calls need a GL context current on the calling thread, so the object has to
        // be constructed on the GL thread.
        if (app == -1) {
            val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
            val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
            app = GLES20.glCreateProgram().also {
                GLES20.glAttachShader(it, vertexShader)
                GLES20.glAttachShader(it, fragmentShader)
                GLES20.glLinkProgram(it)
            }
        }
    }

    fun fadeIn(callback: ((wasAborted: Boolean) -> Unit)? = null) {
        // Set after the show starts, so a fade-out that the show cancels cannot clear it again.
        showHideAnimator.show(callback)
        visible = true
    }

    fun fadeOut(callback: ((wasAborted: Boolean) -> Unit)? = null) {
        // The hide is deferred until the show has finished. When it ends, visible is cleared and
        // the callback receives the aborted flag passed in by hide.
        showHideAnimator.whenShown {
            showHideAnimator.hide {
                visible = false
                callback?.invoke(it)
            }
        }
    }

    /**
     * A running fade-in wins over a running fade-out. With neither started, the value snaps to 1
     * when visible and 0 otherwise. For example, halfway through the fade-out this returns about
     * 0.5.
     */
    private fun getFadeInOut(): Float = when {
        fadeInAnimation.isStarted -> fadeInAnimation.animatedValue as Float
        fadeOutAnimation.isStarted -> fadeOutAnimation.animatedValue as Float
        else -> if (visible) 1f else 0f
    }

    override fun doDraw(gl: GL10, vPMatrix: FloatArray) {
        // 12 floats / 3 per vertex = 4 vertices.
        val drawingVertices = vertexBuffer.remaining() / 3

        GLES20.glUseProgram(app)
        checkGLError("Gradient")

        // Bind attributes
        val positionHandle = GLES20.glGetAttribLocation(app, "vPosition").also {
            GLES20.glEnableVertexAttribArray(it)
            checkGLError("Gradient")
            // Stride 12 is 3 floats × 4 bytes, which matches the tightly packed quad.
            GLES20.glVertexAttribPointer(
                it, 3,
                GLES20.GL_FLOAT, false,
                12,
                vertexBuffer
            )
            checkGLError("Gradient")
        }

        // Bind uniforms
        GLES20.glUniform1f(
            GLES20.glGetUniformLocation(app, "iFadeIn"),
            getFadeInOut()
        )
        checkGLError("Gradient")
        // Color channels run from 0 to 255 and are scaled to the 0..1 range GL expects. For
        // example, 0xFF8040 becomes (1.0, 0.502, 0.251).
        GLES20.glUniform3f(
            GLES20.glGetUniformLocation(app, "gradientTopColor"),
            Color.red(topColor) / 255f,
            Color.green(topColor) / 255f,
            Color.blue(topColor) / 255f
        )
        GLES20.glUniform3f(
            GLES20.glGetUniformLocation(app, "gradientBottomColor"),
            Color.red(bottomColor) / 255f,
            Color.green(bottomColor) / 255f,
            Color.blue(bottomColor) / 255f
        )
        checkGLError("Gradient")

        // Four strip vertices form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, drawingVertices)
        checkGLError("Gradient")

        // Disabling the attribute keeps this array from staying enabled for whatever is drawn
        // next.
        GLES20.glDisableVertexAttribArray(positionHandle)
        checkGLError("Gradient")
    }

    fun setBrandingColors(topColor: Int, bottomColor: Int) {
        this.topColor = topColor
        this.bottomColor = bottomColor
    }

    companion object {

        /**
         * yCoord maps the quad's y from top to bottom onto 0..2. y = 1 gives (1 - 1) / 0.5 = 0, y
         * = 0 gives 1, and y = -1 gives 2.
         */
        private const val vertexShaderCode =
            "\n" +
            "attribute vec4 vPosition;\n" +
            "varying float yCoord;\n" +
            "void main() {\n" +
            "    gl_Position = vPosition;\n" +
            "    yCoord = (1.0 - (vPosition.y / 2.0 + 0.5)) / 0.5;\n" +
            "}\n"

        /**
         * Clamping yCoord to 0..1 blends from topColor at the top edge to bottomColor at the
         * vertical middle. The lower half stays solid bottomColor, and iFadeIn becomes the output
         * alpha.
         */
        private const val fragmentShaderCode =
            "\n" +
            "precision mediump float;\n" +
            "varying float yCoord;\n" +
            "uniform mediump float iFadeIn;\n" +
            "uniform mediump vec3 gradientTopColor;\n" +
            "uniform mediump vec3 gradientBottomColor;\n" +
            "void main() {\n" +
            "    float a = clamp(yCoord,0.0,1.0);\n" +
            "    gl_FragColor = vec4(mix(gradientTopColor, gradientBottomColor, a), iFadeIn);\n" +
            "}\n"
    }
}
