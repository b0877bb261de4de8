/*
 * Data-binding hooks that the menu row layout calls to set a row's background colour, font weight
 * and text colour from the row's bound values.
 */
package com.vallavel.alliance.components.menu

import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter

/**
 * Binding adapters of the drawer menu rows (list_item_menu).
 */
object MenuBindingAdapters {

    @JvmStatic
    @BindingAdapter("menuItemBackgroundColor")
    fun setMenuItemBackgroundColor(view: RelativeLayout, @ColorInt color: Int) {
        // The colour is an ARGB int, so a zero-alpha value leaves the row's background
        // transparent.
        view.setBackgroundColor(color)
    }

    /**
     * Top-level rows are bold, submenu rows regular.
     */
    @JvmStatic
    @BindingAdapter("menuFont")
    fun setMenuFont(view: TextView, isInGroup: Boolean) {
        // Building from the current typeface keeps its family and changes only the style.
        view.setTypeface(Typeface.create(view.typeface, if (isInGroup) Typeface.NORMAL else Typeface.BOLD))
    }

    @JvmStatic
    @BindingAdapter("menuTextColor")
    fun setMenuTextColor(view: TextView, @ColorInt color: Int) {
        view.setTextColor(color)
    }
}
