package com.vallavel.alliance.sys.recovery

import android.content.Context
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase

/**
 * The SDKs that still work when the app cannot load its configuration; the recovery screen lists
 * them in the order they were added.
 */
object RecoveryProvider {

    private var mAppContext: Context? = null
    private val mProviders = LinkedHashMap<String, RecoveryItem>()

    val providerListing: Map<String, RecoveryItem>
        get() = mProviders

    @JvmStatic
    fun init(context: Context) {
        mAppContext = context.applicationContext
    }

    /**
     * drawableName names the drawable shown beside title.
     */
    @JvmStatic
    fun addSdkProvider(key: String, title: String, drawableName: String?, provider: LaunchableSdkProvider) {
        mProviders[key] = RecoveryItem(key, title, drawableName, provider)
    }

    @JvmStatic
    fun getSdkProvider(key: String): ProviderBase? = mProviders[key]?.provider

    @JvmStatic
    fun hasSdkProvider(key: String): Boolean = mProviders.containsKey(key)
}
