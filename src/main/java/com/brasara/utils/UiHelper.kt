package com.brasara.utils

import android.content.Context
import android.content.res.Configuration

object UiHelper {
    fun isOrientationPortrait(context: Context): Boolean =
        context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
}
