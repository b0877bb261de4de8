package com.torsano.display

import com.torsano.device.DeviceInfo

/**
 * The device's display.
 */
class DisplayInfo(
    private val deviceInfo: DeviceInfo,
)
