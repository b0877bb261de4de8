package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.providers.interfaces.IViewProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The views SDKs offer the app's screens, by key (e.g. "storyteller_row").
 */
object ViewProvider {

    private val mViewProviders = ConcurrentHashMap<String, IViewProvider>()

    @JvmStatic
    fun registerViewProvider(key: String, provider: IViewProvider) {
        mViewProviders[key] = provider
    }
}
