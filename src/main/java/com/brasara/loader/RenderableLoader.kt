/*
 * Builds Sceneform renderables from raw resources and returns them asynchronously. One method
 * wraps an inflated layout in a frame container to make a view renderable, and the other builds a
 * model renderable. Both return the builder's future passed through an identity thenApply, so
 * callers attach callbacks that run once loading completes.
 */
package com.brasara.loader

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import java.util.concurrent.CompletableFuture

class RenderableLoader(private val context: Context) {

    internal fun buildViewRenderable(@LayoutRes layout: Int, fullscreen: Boolean = true, @RawRes renderable: Int,
                            horizontalAlignment: ViewRenderable.HorizontalAlignment = ViewRenderable.HorizontalAlignment.CENTER,
                            verticalAlignment: ViewRenderable.VerticalAlignment = ViewRenderable.VerticalAlignment.CENTER): CompletableFuture<ViewRenderable> {
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutContainer = FrameLayout(this.context)

        // When fullscreen is set, the container is sized to the display's real size in pixels;
        // otherwise no layout params are set on it.
        if (fullscreen) {
            val realSize = Point()
            windowManager.defaultDisplay.getRealSize(realSize)
            layoutContainer.layoutParams = FrameLayout.LayoutParams(realSize.x, realSize.y)
        }

        val layoutInflater = LayoutInflater.from(this.context)
        // Inflating with the container as root attaches the layout's views to it, and the
        // container then becomes the renderable's view.
        layoutInflater.inflate(layout, layoutContainer)

        return ViewRenderable
            .builder()
            .setSource(context, renderable)
            .setView(context, layoutContainer)
            .setHorizontalAlignment(horizontalAlignment)
            .setVerticalAlignment(verticalAlignment)
            .build()
            .thenApply { it }
    }

    internal fun buildModelRenderable(@RawRes renderable: Int): CompletableFuture<ModelRenderable> {
        return ModelRenderable
            .builder()
            .setSource(context, renderable)
            .build()
            .thenApply { it }
    }

}
