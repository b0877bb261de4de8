/*
 * Supplies a new DeviceInfo on each get, wrapping the provider's value, which must be a Context or
 * the cast fails.
 */
package com.torsano.device

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The device description sent with requests.
 */
class DeviceInfoFactory(
    private val contextProvider: Provider<*>
) : Factory<DeviceInfo> {
    override fun get(): DeviceInfo {
        val context = contextProvider.get() as Context
        return DeviceInfo(context)
    }
}
