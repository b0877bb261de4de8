package com.torsano.di

import android.os.Build
import com.torsano.device.DeviceInfo
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The user agent the search service sends: the SDK's version and the device's Android release.
 */
class UserAgentFactory(
    private val appModule: AppModule,
    private val deviceInfoProvider: Provider<*>,
) : Factory<String> {
    override fun get(): String {
        deviceInfoProvider.get() as DeviceInfo
        return "Storyteller/10.6.6 (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
