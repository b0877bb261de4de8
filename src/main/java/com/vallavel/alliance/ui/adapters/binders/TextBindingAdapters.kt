/*
 * Binding adapter that switches a TextView between bold and normal weight.
 */
package com.vallavel.alliance.ui.adapters.binders

import android.graphics.Typeface
import android.widget.TextView

import androidx.databinding.BindingAdapter

object TextBindingAdapters {
    @BindingAdapter("textIsBold")
    @JvmStatic
    fun setTextIsBold(view: TextView, isBold: Boolean) {
        view.setTypeface(Typeface.create(view.typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL))
    }
}
