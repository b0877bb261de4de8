/*
 * Reaches into Sceneform's ViewRenderable through reflection to read and reset hidden state of its
 * view-to-texture rendering. Lazily resolved Field, Method and Class handles are shared by the
 * extension members; each is looked up on first use and made accessible. Every getter follows one
 * path: the renderable's viewRenderableData object, then its render view from getRenderView, then
 * a flag or the ExternalTexture on that view. ryotReset writes along that same path.
 */
package com.brasara.extensions

import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.ViewRenderable
import java.lang.reflect.Field
import java.lang.reflect.Method

// Reflective handles to Sceneform internals that are not exposed publicly.
val ViewRenderable_isInitialized_field: Field by lazy {
    // A missing field throws NoSuchFieldException on first access; since lazy caches only a
    // successful result, the lookup runs again on the next access.
    ViewRenderable::class.java.getDeclaredField("isInitialized").apply {
        isAccessible = true
    }
}

val ViewRenderable_viewRenderableData_field: Field by lazy {
    ViewRenderable::class.java.getDeclaredField("viewRenderableData").apply {
        isAccessible = true
    }
}

val ViewRenderableInternalData_class: Class<*> by lazy {
    // Loaded by name, so an absent class surfaces as ClassNotFoundException when a dependent
    // handle is first used.
    Class.forName("com.google.ar.sceneform.rendering.ViewRenderableInternalData")
}

val ViewRenderableInternalData_getRenderView_method: Method by lazy {
    ViewRenderableInternalData_class.getDeclaredMethod("getRenderView").apply {
        isAccessible = true
    }
}

val RenderViewToExternalTexture_class: Class<*> by lazy {
    Class.forName("com.google.ar.sceneform.rendering.RenderViewToExternalTexture")
}

/**
 * ryotReset writes this field directly, while the getter below reads the same state through the
 * method of the same name.
 */
val RenderViewToExternalTexture_hasDrawnToSurfaceTexture_field: Field by lazy {
    RenderViewToExternalTexture_class.getDeclaredField("hasDrawnToSurfaceTexture").apply {
        isAccessible = true
    }
}

val RenderViewToExternalTexture_hasDrawnToSurfaceTexture_method: Method by lazy {
    RenderViewToExternalTexture_class.getDeclaredMethod("hasDrawnToSurfaceTexture").apply {
        isAccessible = true
    }
}

val RenderViewToExternalTexture_getExternalTexture_method: Method by lazy {
    RenderViewToExternalTexture_class.getDeclaredMethod("getExternalTexture").apply {
        isAccessible = true
    }
}

/**
 * Afterward, ryotIsInitialized and hasDrawnToSurfaceTexture both read false.
 */
fun ViewRenderable.ryotReset() {
    ViewRenderable_isInitialized_field.also { field ->
        field.setBoolean(this@ryotReset, false)
    }

    // Walks viewRenderableData to its render view and clears that view's drawn flag.
    ViewRenderable_viewRenderableData_field.also { field ->
        field.get(this@ryotReset).also { value ->
            ViewRenderableInternalData_getRenderView_method.also { method ->
                method(value).also { renderView ->
                    RenderViewToExternalTexture_hasDrawnToSurfaceTexture_field.also { svField ->
                        svField.setBoolean(renderView, false)
                    }
                }
            }
        }
    }
}

val ViewRenderable.ryotIsInitialized: Boolean
    get() {
        return ViewRenderable_isInitialized_field.run {
            getBoolean(this@ryotIsInitialized)
        }
    }

val ViewRenderable.hasDrawnToSurfaceTexture: Boolean
    get() {
        // Method.invoke returns Any?, so the final as Boolean cast throws if the call yields null.
        return ViewRenderable_viewRenderableData_field.get(this@hasDrawnToSurfaceTexture).run run1@{
            ViewRenderableInternalData_getRenderView_method.run run2@{
                this@run1.let {
                    invoke(it)
                }
            }.run run3@{
                RenderViewToExternalTexture_hasDrawnToSurfaceTexture_method.run {
                    invoke(this@run3)
                }
            }
        } as Boolean
    }

/**
 * Same path as hasDrawnToSurfaceTexture, ending at getExternalTexture instead.
 */
val ViewRenderable.viewExternalTexture: ExternalTexture
    get() {
        return ViewRenderable_viewRenderableData_field.get(this@viewExternalTexture).run run1@{
            ViewRenderableInternalData_getRenderView_method.run run2@{
                this@run1.let {
                    invoke(it)
                }
            }.run run3@{
                RenderViewToExternalTexture_getExternalTexture_method.run {
                    invoke(this@run3)
                }
            }
        } as ExternalTexture
    }

fun ViewRenderable.setViewExternalTexture(externalTexture: ExternalTexture) {
    // Binds the texture to the material parameter "viewTexture"; when material is null nothing
    // happens.
    material?.apply {
        this@apply.setExternalTexture("viewTexture", externalTexture)
    }
}
