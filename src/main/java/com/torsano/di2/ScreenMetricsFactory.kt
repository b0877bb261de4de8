/*
 * Supplies the system resources' display metrics, looked up again on each get call.
 */
package com.torsano.di2

import android.content.res.Resources
import android.util.DisplayMetrics
import dagger.internal.Factory

/**
 * The screen's display metrics.
 */
object ScreenMetricsFactory : Factory<DisplayMetrics> {
    override fun get(): DisplayMetrics = Resources.getSystem().displayMetrics
}
