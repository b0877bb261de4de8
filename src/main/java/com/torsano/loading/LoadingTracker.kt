package com.torsano.loading

import android.content.Context

/**
 * Tracks one screen's loading.
 */
class LoadingTracker(
    private val context: Context,
)
