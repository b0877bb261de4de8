package com.vallavel.alliance.sdks.ticketmaster.recovery

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.recovery.RecoveryProvider
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.util.PresenceSdkTheme

/**
 * Provides a class to handle SDK configuration and initialization of the Ticketmaster Presence SDK.
 */
class TicketmasterRecoveryProvider(context: Context, key: String, serviceTeam: String?) :
    LaunchableSdkProvider {

    /**
     * Only the application context is kept, because the registry holds this provider beyond any
     * single activity.
     */
    private val mContext: Context = context.applicationContext

    private var isInitDone: Boolean = false

    val isSdkInitDone: Boolean
        get() = isInitDone

    private var mIsSSOProvider: Boolean = false


    /**
     * Configures the Ticketmaster Presence SDK
     */
    init {
        // Configuration runs in the constructor, so isSdkInitDone is already true once
        // construction returns.
        configurePSDK(key, serviceTeam)
    }

    fun configurePSDK(consumerKey: String, serviceTeam: String?) {
        // When serviceTeam is null, "Team" is passed instead.
        PresenceSDK.getPresenceSDK(mContext).setConfig(
            consumerKey,
            serviceTeam ?: "Team",
            true
        )

        //Customize the layout for the ticketmaster view.
        PresenceSDK.getPresenceSDK(mContext).brandingColor = Color.parseColor("#4d4d4d")
        PresenceSDK.getPresenceSDK(mContext).theme = PresenceSdkTheme.LIGHT

        // Set last, so the flag stays false if any step above throws.
        isInitDone = true
    }

    /**
     * Opens the host activity to load the Ticketmaster Presence SDK
     */
    override fun launch(c: Context?, args: Bundle?) {
        if (c == null) {
            return
        }

        val intent = Intent(c, TicketmasterRecoveryHostActivity::class.java)

        c.startActivity(intent)
    }

    /**
     * Retrieves the Version Information for the Ticketmaster Presence SDK
     */
    override fun getVersionInformation(): Pair<String, String> {
        return Pair(
            "Presence SDK",
            PresenceSDK.getPresenceSDK(mContext).versionNumber
        )
    }

    /**
     * Does nothing; the configuration runs once when the provider is created.
     */
    override fun reconfigure() {
    }

    companion object {
        /**
         * Registry key that the host activity uses to look this provider up; both sides must use
         * the same value.
         */
        const val PROVIDER_NAME = "psdk"

        /**
         * Initializes and registers the SDK Provider with the Recovery Module
         */
        @JvmStatic
        fun init(context: Context) {
            val consumerKey = ResourceProvider.getString("TICKETMASTER_CONSUMER_KEY")

            // With no consumer key, no provider is registered and the host activity finishes as
            // soon as it opens.
            consumerKey?.let {
                RecoveryProvider.addSdkProvider(
                    PROVIDER_NAME,
                    "Manage Your Tickets", "tickets_manage", TicketmasterRecoveryProvider(
                        context,
                        it,
                        ResourceProvider.getString("TICKETMASTER_DISPLAY_NAME")
                    )
                )
            }
        }
    }
}
