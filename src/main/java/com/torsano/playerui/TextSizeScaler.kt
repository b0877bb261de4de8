/*
 * Builds a lambda setting each TextView's text size to size × scale pixels; 40 and 0.5 give 20px.
 */
package com.torsano.playerui

import android.util.TypedValue
import android.widget.TextView

internal fun TextSizeScaler(entries: Map<TextView, Number>, size: Int) = {
    entries.forEach { (view, scale) ->
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale.toFloat())
    }
}
