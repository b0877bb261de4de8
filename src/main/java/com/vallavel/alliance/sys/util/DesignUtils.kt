package com.vallavel.alliance.sys.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.core.graphics.ColorUtils

object DesignUtils {
    @JvmStatic
    fun dpToPx(dp: Float, resources: Resources): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    /** True when light text reads better on this colour than dark text. */
    @JvmStatic
    fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5
}
