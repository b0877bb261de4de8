/*
 * Builds a fixed grid of dots in a direct float buffer once, then draws it each frame as GL
 * points. A vertex shader wobbles the points with time-based noise, and a fragment shader shapes
 * each point into a soft circle that fades toward the bottom of the screen. ShowHideAnimator
 * drives two 130 ms alpha animators that control visibility, and stopGridMovement retargets a 700
 * ms animator that sets the wobble strength. Construction compiles and links the shaders, so it
 * needs a current GL context; doDraw then sends time, noise scale, point size, fade and colour as
 * uniforms.
 */
package com.brasara.views.initialization.background

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Color
import android.opengl.GLES20
import android.util.TypedValue
import com.brasara.views.initialization.ShowHideAnimator
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10
import kotlin.math.ceil

class DotGrid(
    private var loadingBackgroundDotColor: Int,
) : GLDrawable() {
    /**
     * Created in init from the two fade animators; fadeIn and fadeOut go through it rather than
     * starting those animators directly.
     */
    private val showHideAnimator: ShowHideAnimator
    private val fadeInAnimation =
        ValueAnimator.ofFloat(0f, 1f)
            .apply { duration = 130 }
    /**
     * Its end listener clears visible, so draw stops calling doDraw once the fade-out finishes.
     */
    private val fadeOutAnimation =
        ValueAnimator.ofFloat(1f, 0f)
            .apply {
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            visible = false
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }
                    },
                )
                duration = 130
            }

    private val vertexBuffer: FloatBuffer
    private val app: Int

    /**
     * Drives the noise-displacement strength passed to the shader; stopGridMovement retargets it
     * toward 0 or 1 over 700 ms.
     */
    private val noiseScaleAnimator = ValueAnimator.ofFloat(1f, 1f).apply { duration = 700 }

    /**
     * Reference time for the shader's iTime; it is set at the end of init, so animation time
     * counts from construction.
     */
    private var touchDownMs: Long = 0
    /**
     * 3 dp converted to pixels with the system display density, e.g. 9 px at density 3; it is sent
     * as gl_PointSize.
     */
    private val pointSize =
        TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pointRadiusIndDp,
                Resources.getSystem().displayMetrics,
            )

    /**
     * While a fade animator is started, its current value (0 to 1 or 1 to 0) is used; otherwise
     * the result snaps to 1 or 0 from visible. Fade-in is checked first, so if both are started
     * the fade-in value wins.
     */
    private val fadeInOut: Float
        get() {
            val fadeInOut: Float =
                if (fadeInAnimation.isStarted) {
                    fadeInAnimation.animatedValue as Float
                } else if (fadeOutAnimation.isStarted) {
                    fadeOutAnimation.animatedValue as Float
                } else {
                    if (visible) 1f else 0f
                }
            return fadeInOut
        }

    private val noiseScale: Float
        get() = noiseScaleAnimator.animatedValue as Float

    init {
        showHideAnimator = ShowHideAnimator(fadeInAnimation, fadeOutAnimation)

        // Uses the full-screen pixel size from system metrics, not a view size, so the grid is
        // sized for the whole display.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        val separation =
            TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    separationInDp.toFloat(),
                    Resources.getSystem().displayMetrics,
                ).toInt()

        // Example with a 1080x1920 screen and multiplier 2: the grid is 2160x3840 pixels, and the
        // offsets 540 and 960 centre it on the screen.
        val gridSizeX = ceil(screenWidth * gridOverSizeMultiplier).toInt()
        val gridSizeY = ceil(screenHeight * gridOverSizeMultiplier).toInt()

        val widthOffset = ceil(screenWidth * (gridOverSizeMultiplier - 1) / 2).toInt()
        val heightOffset = ceil(screenHeight * (gridOverSizeMultiplier - 1) / 2).toInt()

        // One slot of COORDS_PER_VERTEX floats per dot. With 30 px separation that is
        // ceil(2160/30)=72 columns times ceil(3840/30)=128 rows, giving 9216 dots and 27648
        // floats. The ceil matches the count produced by the stepped loops below, so
        // bufferPosition stays inside coords.
        val totalDotNo =
            (
                    ceil(gridSizeX / separation.toFloat()) *
                            ceil(gridSizeY / separation.toFloat()) *
                            COORDS_PER_VERTEX
                    ).toInt()
        val coords = FloatArray(totalDotNo)

        // Direct buffer in native byte order, 4 bytes per float, because GLES20 reads vertex data
        // from native memory.
        val bb = ByteBuffer.allocateDirect(totalDotNo * 4)
        bb.order(ByteOrder.nativeOrder())
        vertexBuffer = bb.asFloatBuffer()

        var bufferPosition = 0
        // Each dot's pixel position, shifted by the offset, is mapped into clip space. x=0 gives
        // ((0-540)/1080-0.5)*2 = -2, so the grid spans about -2 to 2, twice the visible -1 to 1
        // range; z is fixed at 1.
        for (x in 0 until gridSizeX step separation) {
            for (y in 0 until gridSizeY step separation) {
                coords[bufferPosition + 0] = ((x - widthOffset) / screenWidth.toFloat() - 0.5f) * 2
                coords[bufferPosition + 1] = ((y - heightOffset) / screenHeight.toFloat() - 0.5f) * 2
                coords[bufferPosition + 2] = 1f
                bufferPosition += COORDS_PER_VERTEX
            }
        }
        vertexBuffer.put(coords)
        // Rewinds after the put so that doDraw's remaining() covers every dot and GL reads from
        // the first vertex.
        vertexBuffer.position(0)

        // Both shaders are compiled and attached before glLinkProgram; the program handle is kept
        // in app for every draw.
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
        app = GLES20.glCreateProgram()

        checkGLError("DotGrid")
        GLES20.glAttachShader(app, vertexShader)

        checkGLError("DotGrid")
        GLES20.glAttachShader(app, fragmentShader)
        checkGLError("DotGrid")
        GLES20.glLinkProgram(app)
        checkGLError("DotGrid")

        touchDownMs = System.currentTimeMillis()
    }

    /**
     * Sets visible immediately so draw starts calling doDraw while the fade-in animator raises the
     * alpha from 0.
     */
    fun fadeIn(callback: ((Boolean) -> Unit)? = null) {
        showHideAnimator.show(callback)
        visible = true
    }

    /**
     * The hide is requested inside the block given to showHideAnimator.whenShown; its completion
     * clears visible and forwards the canceled flag to the caller.
     */
    fun fadeOut(callback: ((Boolean) -> Unit)? = null) {
        showHideAnimator.whenShown {
            showHideAnimator.hide { canceled: Boolean ->
                visible = false
                callback?.invoke(canceled)
            }
        }
    }

    /**
     * Reads the current strength before cancelling and animates from it to 0 (stopNoise) or back
     * to 1, so the wobble eases rather than jumping.
     */
    fun stopGridMovement(stopNoise: Boolean) {
        val animatedValue = noiseScaleAnimator.animatedValue as Float
        noiseScaleAnimator.cancel()
        if (stopNoise) {
            noiseScaleAnimator.setFloatValues(animatedValue, 0f)
        } else {
            noiseScaleAnimator.setFloatValues(animatedValue, 1f)
        }
        noiseScaleAnimator.start()
    }

    override fun doDraw(
        gl: GL10,
        vPMatrix: FloatArray,
    ) {
        // The buffer position stays at 0, so this is the full dot count, e.g. 27648 / 3 = 9216
        // points.
        val vertexCount: Int = vertexBuffer.remaining() / COORDS_PER_VERTEX

        GLES20.glUseProgram(app)
        checkGLError("DotGrid")

        val positionHandle = GLES20.glGetAttribLocation(app, "vPosition")
        checkGLError("DotGrid")
        GLES20.glEnableVertexAttribArray(positionHandle)
        checkGLError("DotGrid")
        // Three floats per vertex with a 12-byte stride, read straight from the native buffer.
        GLES20.glVertexAttribPointer(
            positionHandle,
            COORDS_PER_VERTEX,
            GLES20.GL_FLOAT,
            false,
            VERTEX_STRIDE,
            vertexBuffer,
        )

        checkGLError("DotGrid")
        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD)
        // Standard alpha blending, so the fragment alpha (circle mask times vertical fade times
        // iFadeIn) controls how much each dot covers what is behind it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount)

        checkGLError("DotGrid")
        GLES20.glDisableVertexAttribArray(positionHandle)
        checkGLError("DotGrid")

        // Seconds since construction, e.g. 2500 ms gives iTime 2.5; the shader scales it by 0.4
        // when sampling noise.
        val time: Float = (System.currentTimeMillis() - touchDownMs) / 1000f

        // Uniform values stay with the linked program between frames, so values set after
        // glDrawArrays are the ones the following draw uses.
        val iTimeHandle: Int = GLES20.glGetUniformLocation(app, "iTime")
        GLES20.glUniform1f(iTimeHandle, time)
        checkGLError("DotGrid")

        val iNoiseScaleHandle: Int = GLES20.glGetUniformLocation(app, "iNoiseScale")
        GLES20.glUniform1f(iNoiseScaleHandle, noiseScale)
        checkGLError("DotGrid")

        val iPointSizeHandle: Int = GLES20.glGetUniformLocation(app, "iPointSize")
        GLES20.glUniform1f(iPointSizeHandle, pointSize)
        checkGLError("DotGrid")

        val iFadeInHandle: Int = GLES20.glGetUniformLocation(app, "iFadeIn")
        GLES20.glUniform1f(iFadeInHandle, fadeInOut)
        checkGLError("DotGrid")

        // Colour channels 0-255 are divided into the 0-1 range GL expects; the alpha byte of the
        // colour is not sent.
        val colorHandle = GLES20.glGetUniformLocation(app, "dotColor")
        GLES20.glUniform3f(
            colorHandle,
            Color.red(loadingBackgroundDotColor) / 255.0f,
            Color.green(loadingBackgroundDotColor) / 255.0f,
            Color.blue(loadingBackgroundDotColor) / 255.0f,
        ) // Color of Dot
        checkGLError("DotGrid")
    }

    /**
     * Only stores the colour; it reaches the shader at the next doDraw.
     */
    fun setBrandingColors(loadingBackgroundDotColor: Int) {
        this.loadingBackgroundDotColor = loadingBackgroundDotColor
    }

    /**
     * The vertex shader samples value noise at each dot's clip position plus time and offsets the
     * point by up to ±0.25 times iNoiseScale on each axis. It also passes yCoord, which is 0 at
     * the top of the screen and reaches 1 at y = -0.4.
     */
    companion object {
        // Shader Sources
        private const val vertexShaderCode =
            """
attribute vec4 vPosition;

uniform float iTime;
uniform float iNoiseScale;
uniform float iPointSize;

vec4 Hashv4f (float p)
{
  return fract (cos (p + vec4 (0., 1., 57., 58.)));
}

float Noisefv2 (vec2 p)
{
  vec2 i = floor (p);
  vec2 f = fract (p);
  f = f * f * (3. - 2. * f);
  vec4 t = Hashv4f (dot (i, vec2 (1., 57.)));
  return mix (mix (t.x, t.y, f.x), mix (t.z, t.w, f.x), f.y);
}

varying float yCoord;
void main() 
{
    vec2 uv = vec2(vPosition.x, vPosition.y);
    vec2 noise = vec2(
        Noisefv2(uv * ${1.2f}  + iTime * ${0.4f}),
        Noisefv2(uv * ${1.5f} + iTime * ${0.4f} + 42.51241231));
    vec2 displacedUV = uv + (noise - vec2(0.5, 0.5)) * 0.5 * iNoiseScale;
    
    gl_Position = vec4(displacedUV.x, displacedUV.y, vPosition.z, vPosition.w);
    gl_PointSize = iPointSize;
    
    yCoord = (1. - (displacedUV.y / 2.0 + 0.5)) / ${0.7f};
}
"""

        /**
         * Turns each point into a circle with a soft edge between 0.45 and 0.5 of the point width
         * from its centre. It scales the alpha toward 0 as yCoord approaches 1 and multiplies it
         * by iFadeIn; the RGB written is dotColor itself.
         */
        private const val fragmentShaderCode =
            """
precision mediump float;
varying float yCoord;
uniform mediump float iFadeIn;
uniform mediump vec3 dotColor;

void main() { 
    float d = distance(vec2(0.5, 0.5), gl_PointCoord);
    d = smoothstep(${0.45f} * 1.0, ${0.5f} * 1.0, d);
    float circleAlpha = mix(1.0, 0.0, d);
    float verticalFade = clamp(yCoord,0.0,1.0);
    
    float blackmix = mix(circleAlpha, 0.0, verticalFade);
    vec3 color = dotColor * blackmix;

    gl_FragColor = vec4(dotColor, blackmix * iFadeIn);
}
"""

        /**
         * The grid is this many times the screen size on each axis and centred, leaving margin
         * beyond every edge for displaced dots.
         */
        const val gridOverSizeMultiplier = 2f
        /**
         * Spacing between dots in dp, converted to whole pixels in init.
         */
        const val separationInDp = 10
        const val pointRadiusIndDp = 3f
    }
}
