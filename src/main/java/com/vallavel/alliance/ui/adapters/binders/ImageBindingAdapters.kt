/*
 * Binding adapters for images: Fresco loads by URL (optionally with an aspect ratio), its focus
 * point and rounded borders, drawables looked up by resource name, and tints from colour keys.
 */
package com.vallavel.alliance.ui.adapters.binders

import android.graphics.PointF
import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ResourceProvider

object ImageBindingAdapters {

    @BindingAdapter("imageUrl")
    @JvmStatic
    fun loadFrescoImage(view: SimpleDraweeView, url: String?) {
        view.setImageURI(url)
    }

    /** An aspect ratio of 0 or less leaves the view's own ratio. */
    @BindingAdapter("imageUrl", "aspectRatio")
    @JvmStatic
    fun loadFrescoImage(view: SimpleDraweeView, url: String?, aspectRatio: Double) {
        if (aspectRatio > 0) view.aspectRatio = aspectRatio.toFloat()
        view.setImageURI(url)
    }

    /** "centerTop" keeps the top of the picture, "centerRight" its right edge. */
    @BindingAdapter("focusPoint")
    @JvmStatic
    fun setFrescoImageFocusPoint(view: SimpleDraweeView, focus: String?) {
        val point = when (focus) {
            "centerTop" -> PointF(0.5f, 0f)
            "centerRight" -> PointF(1f, 0.5f)
            else -> PointF(0.5f, 0.5f)
        }
        view.hierarchy.setActualImageFocusPoint(point)
    }

    @JvmStatic
    fun setFrescoImageBorders(view: SimpleDraweeView, radius: Float, borderColor: Int, borderWidth: Float) {
        view.hierarchy.roundingParams = RoundingParams.fromCornersRadius(radius).setBorder(borderColor, borderWidth)
    }

    /** The drawable is looked up by name; an unknown or empty name hides nothing and sets nothing. */
    @BindingAdapter("imageResourceName")
    @JvmStatic
    fun setImageResource(view: ImageView, name: String?) {
        if (name.isNullOrEmpty()) return
        ResourceProvider.getDrawable(name)?.let { view.setImageDrawable(it) }
    }

    @JvmStatic
    fun setImageViewResource(view: ImageView, resId: Int) {
        if (resId != 0) view.setImageResource(resId) else view.visibility = View.GONE
    }

    /** A URL goes through Fresco when the view is a SimpleDraweeView; otherwise it is a drawable name. */
    @JvmStatic
    fun setImageViewResource(view: ImageView, url: String?) {
        if (view is SimpleDraweeView) view.setImageURI(url) else setImageResource(view, url)
    }

    @JvmStatic
    fun setImageTintColor(view: ImageView, colorKeys: String) {
        view.setColorFilter(ColorProvider.getColor(view.context, colorKeys.split(",")))
    }
}
