/*
 * Binding adapter that loads an image URL into a plain ImageView with Picasso, showing the
 * placeholder while loading and when the URL is empty or fails.
 */
package com.vallavel.alliance.ui.adapters.binders

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.squareup.picasso.Picasso

object JavaBindingAdapters {
    @BindingAdapter("imageUrl", "placeholder")
    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView, url: String?, placeholder: Drawable?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(placeholder)
            return
        }
        val request = Picasso.get().load(url)
        placeholder?.let { request.placeholder(it).error(it) }
        request.into(view)
    }
}
