package com.torsano.device

import android.content.Context

/**
 * The device the SDK runs on.
 */
class DeviceInfo(
    private val context: Context,
)
