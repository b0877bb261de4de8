package com.brasara.extensions

import com.google.android.filament.View
import com.google.ar.sceneform.rendering.Renderer
import java.lang.reflect.Field

// Renderer keeps its Filament view in a private field, so it is read through reflection.
val Renderer_view_field: Field by lazy {
    // The field is looked up once, on first use, and then reused.
    Renderer::class.java.getDeclaredField("view").also { it.isAccessible = true }
}

/**
 * Throws if the field holds null, because the cast is to a non-null View.
 */
val Renderer.ryot_view: View
    get() = Renderer_view_field.get(this) as View
