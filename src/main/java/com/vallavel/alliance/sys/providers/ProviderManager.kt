/*
 * Providers are kept in concurrent maps, so registering and looking up can happen from any thread.
 * A provider is stored by key, and a deep-link handler is stored by host; storing again under the
 * same key or host replaces the earlier one. A provider that also keeps user attributes has its
 * subscriber added to the main store as it is added, so it is given the user state from then on.
 * The push, loyalty and versionable lookups search all stored providers by type, so the key they
 * were stored under does not matter.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LoyaltyProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.SSOListener
import com.vallavel.alliance.sys.providers.interfaces.SSOProvider
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.IUserAttributeManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The registry through which the SDK providers join the app: providers by key, the deep-link hosts
 * they handle, and the sign-in provider.
 */
object ProviderManager {

    private var mAppContext: Context? = null
    private val mProviders = ConcurrentHashMap<String, ProviderBase>()
    private val mDeepLinkables = ConcurrentHashMap<String, DeepLinkable>()
    private var mSSOProvider: SSOProvider? = null
    var ssoListener: SSOListener? = null

    @JvmStatic
    fun init(context: Context) {
        mAppContext = context.applicationContext
    }

    fun addSdkProvider(key: String, provider: ProviderBase) {
        // Replaces any provider already stored under key.
        mProviders[key] = provider
        // A provider that keeps user attributes in its SDK follows the user state from now on.
        (provider as? IUserAttributeManager)?.userAttributeProvider?.let { attributes ->
            CoreModule.mainStore.subscribe(attributes.userSubscriber) { subscription ->
                subscription.select { it.userState }.skipRepeats()
            }
        }
    }

    fun addProviderWithKey(key: String, provider: ProviderBase) = addSdkProvider(key, provider)

    fun getSdkProvider(key: String): ProviderBase? = mProviders[key]

    fun hasSdkProvider(key: String): Boolean = mProviders.containsKey(key)

    fun registerDeepLinkable(host: String, deepLinkable: DeepLinkable) {
        mDeepLinkables[host] = deepLinkable
    }

    fun canProviderHandleDeepLink(host: String): Boolean = mDeepLinkables.containsKey(host)

    /**
     * A host with no handler does nothing, so callers check canProviderHandleDeepLink first.
     */
    fun handleDeepLink(context: Context?, host: String, uri: Uri, args: Bundle) {
        mDeepLinkables[host]?.handleDeepLink(context, uri, args)
    }

    fun addSSOProvider(provider: SSOProvider) {
        mSSOProvider = provider
    }

    fun getSSOProvider(): SSOProvider? = mSSOProvider

    fun getSSOListener(): SSOListener? = ssoListener

    /**
     * ConcurrentHashMap values have no set order, so if there are several loyalty providers, the
     * one returned is not the first one registered.
     */
    fun getLoyaltyProvider(): LoyaltyProvider? = mProviders.values.filterIsInstance<LoyaltyProvider>().firstOrNull()

    /**
     * Prefers the provider flagged isMainProvider and otherwise takes any push provider. With two
     * unflagged providers, either one may come back; with none, the result is null.
     */
    fun getNotificationProvider(): PushProvider? = mProviders.values.filterIsInstance<PushProvider>().let { providers ->
        providers.firstOrNull { it.isMainProvider } ?: providers.firstOrNull()
    }

    fun hasNotificationProvider(): Boolean = getNotificationProvider() != null

    /**
     * distinct drops a provider that is stored under two keys, for example through
     * addProviderWithKey, so it is listed once.
     */
    fun getVersionableProviders(): List<VersionableProvider> = mProviders.values.filterIsInstance<VersionableProvider>().distinct()
}
