/*
 * Configures an OpenGL ES 2 surface with an alpha channel, a 16-bit depth buffer and continuous
 * redraws, then hands fades and colors to its renderer. fadeIn makes the view visible before the
 * renderer animates, while fadeOut hides it only after the renderer's fade finishes.
 */
package com.brasara.views.initialization

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.View

/**
 * The background displayed while loading.
 *
 * Displays a "loading grid" animation.
 */
internal class BackgroundView(
    context: Context,
    attrs: AttributeSet?
) : GLSurfaceView(context, attrs) {

    internal val renderer: BackgroundViewRenderer

    init {
        setEGLContextClientVersion(2)
        preserveEGLContextOnPause = true
        setEGLConfigChooser(8, 8, 8, 8, 16, 0) // alpha channel and depth
        holder.setFormat(PixelFormat.RGBA_8888)

        renderer = BackgroundViewRenderer(context)
        setRenderer(renderer)

        // Redraw continuously to drive the animations
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    fun fadeIn(callback: (Boolean) -> Unit) {
        visibility = View.VISIBLE
        renderer.fadeIn(callback)
    }

    fun fadeOut(callback: (Boolean) -> Unit) {
        renderer.fadeOut {
            // Hiding here, inside the renderer's completion callback, lets the fade-out play
            // before the view is removed.
            visibility = View.GONE
            callback(it)
        }
    }

    /**
     * A null color keeps the renderer's current value, except a null accent, which resets to the
     * default accent color.
     */
    fun setBrandingColors(accentColor: Int?, loadingBackgroundTopColor: Int?, loadingBackgroundBottomColor: Int?, loadingDotColor: Int?) = renderer.setBrandingColors(context, accentColor, loadingBackgroundTopColor, loadingBackgroundBottomColor, loadingDotColor)

}
