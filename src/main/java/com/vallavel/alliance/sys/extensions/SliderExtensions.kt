package com.vallavel.alliance.sys.extensions

import com.google.android.material.slider.Slider

/**
 * Sets the value clamped to the slider's range (a value outside it would throw).
 */
fun Slider.safeSetValue(newValue: Float) {
    value = newValue.coerceIn(valueFrom, valueTo)
}
