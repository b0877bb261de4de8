/*
 * Wires the Ticketmaster purchase SDK into the app's provider system. `init` builds one instance
 * and registers it both as the "purchase" SDK provider and as the handler for
 * "ticketmaster_purchase_tickets" deep links. Building the provider asks for the app store
 * release. When that release has a "ticketmaster_config" component, the SDK is initialized from
 * its key, display name and color. Launches and deep links read "event_id" and "source" from a
 * bundle, and they start the purchase screen only once that initialization has set the done flag.
 */
package com.vallavel.alliance.sdks.ticketmaster.providers

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.dranotix.purchase.TicketmasterConfig
import com.dranotix.purchase.TicketmasterPurchase
import timber.log.Timber

class PurchaseProvider(context: Context) : LaunchableSdkProvider, DeepLinkable {

    /**
     * Set only inside the release callback. It stays false when the release has no
     * "ticketmaster_config" component, so every launch then does nothing.
     */
    private var isInitDone: Boolean = false
    /**
     * The application context is kept so the SDK is not tied to the lifetime of the caller's
     * context.
     */
    private val mContext = context.applicationContext

    companion object {

        @JvmStatic
        fun init(context: Context) {
            val ticketmasterPurchaseProvider = PurchaseProvider(context)
            ProviderManager.addSdkProvider(
                "purchase",
                ticketmasterPurchaseProvider
            )

            ProviderManager.registerDeepLinkable(
                "ticketmaster_purchase_tickets",
                ticketmasterPurchaseProvider
            )
        }
    }

    init {
        configurePurchaseSdk()
    }

    private fun configurePurchaseSdk() {
        AppPersonaProvider.getAppStoreRelease { release: AppStoreRelease ->
            val ticketmasterCoreConfig: Component? = release.component("ticketmaster_config")
            ticketmasterCoreConfig?.let {
                val consumerKey: String? = ticketmasterCoreConfig.getStringConfiguration("consumer_key")
                val teamProfileName: String? = ticketmasterCoreConfig.getStringConfiguration("display_name")
                val brandColor: Int? = ticketmasterCoreConfig.getColorConfiguration("branding_color")

                val purchaseConfiguration = TicketmasterConfig.Builder(consumerKey)
                    .brandName(teamProfileName)
                    .brandColor(brandColor ?: Color.BLACK)
                    .build()
                TicketmasterPurchase.initialize(mContext, purchaseConfiguration)
                isInitDone = true
            }
        }
    }

    fun isSdkInitDone(): Boolean = isInitDone

    override fun launch(c: Context?, args: Bundle?) {
        // A null context or bundle skips the launch without any log or error.
        if (args != null && c != null) {
            launchPurchaseActivity(
                c,
                args.getString("event_id", null),
                args.getString("source", null)
            )
        }
    }

    private fun launchPurchaseActivity(context: Context, eventId: String?, source: String? = null) {
        if (isSdkInitDone()) {
            // A non-null source picks the three-argument overload, and a null source picks the
            // two-argument one. For example, a bundle without "source" starts the activity with
            // only the context and event id.
            source?.let {
                TicketmasterPurchase.getInstance().startPurchaseActivity(
                    context,
                    eventId,
                    source
                )
            } ?: TicketmasterPurchase.getInstance().startPurchaseActivity(context, eventId)
        }
    }

    override fun reconfigure() {
        Timber.i("Ticketmaster Purchase Reconfigured")
    }

    override fun getVersionInformation(): Pair<String, String> {
        return Pair("Purchase SDK", "project.VERSION_NAME.toString()")
    }

    /**
     * The uri is not read. Only the bundle's "event_id" and "source" decide what is launched.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }
}
