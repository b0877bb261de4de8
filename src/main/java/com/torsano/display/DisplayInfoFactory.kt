/*
 * Builds a new DisplayInfo on each call, and throws ClassCastException if the bound value isn't a
 * DeviceInfo.
 */
package com.torsano.display

import com.torsano.device.DeviceInfo
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The display description of the device.
 */
class DisplayInfoFactory(
    private val deviceInfoProvider: Provider<*>
) : Factory<DisplayInfo> {
    override fun get(): DisplayInfo {
        val deviceInfo = deviceInfoProvider.get() as DeviceInfo
        return DisplayInfo(deviceInfo)
    }
}
