package com.torsano.di2

import android.util.DisplayMetrics

/**
 * The screen the players lay out on.
 */
class DisplayConfig(
    private val metrics: DisplayMetrics,
)
