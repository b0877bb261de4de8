/*
 * Helpers for menu rows: the icon shows only when the item asks for it and names one.
 */
package com.vallavel.alliance.ui.util.listhelpers

import android.view.View

import com.vallavel.alliance.components.menu.MenuItem

object MenuListHelper {
    @JvmStatic
    fun iconVisibilityState(item: MenuItem?): Int =
        if (item != null && item.shouldShowIcon && item.iconIdentifier.isNotEmpty()) View.VISIBLE else View.GONE
}
