/*
 * Connects the Judo SDK to the app's push, deep-link and launch interfaces. Building a provider
 * configures Judo from string resources, initializes it, starts a content sync, and registers
 * user-property updates, screen-view analytics and an hourly background sync. The companion's init
 * builds a single provider from the application context and registers it as a deep-link handler
 * under two keys and as a Firebase message receiver. Deep links whose host contains the clips
 * domain open that URI directly; all other links go through launch, which reads a "link" string
 * from the bundle.
 */
package com.vallavel.alliance.sdks.judo.providers

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.judo.sdk.api.Judo

import com.vallavel.alliance.sdks.judo.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.FirebaseMessageReceiver
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.redux.actions.JudoScreenViewedAnalyticsAction
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.TimeUnit

import timber.log.Timber

class JudoProvider(
    app: Application
) : FirebaseMessageReceiver, LaunchableSdkProvider, DeepLinkable {

    val mAppContext: Application = app

    init {
        // Initialize The Judo SDK
        val builder = Judo.Configuration.Builder(
            ResourceProvider.getString(R.string.ROVER_CLIPS_TOKEN),
            ResourceProvider.getString(R.string.ROVER_CLIPS_DOMAIN)
        )
        // The block adds one header to the request: its name comes from the auth-header-key
        // resource and its value from the token resource, so both can change without code changes.
        builder.authorize(ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_URL)) {
            it.headers[ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_AUTH_HEADER_KEY)] =
                ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_TOKEN)
        }

        // This runs before the sync, the callback registration and the work scheduling that
        // follow, so they all use the configured SDK.
        Judo.initialize(mAppContext, builder.build())

        // Ask Judo to Sync Content
        Judo.performSync(false) {
            // The completion block only logs; a failed sync is not reported here.
            Timber.v("Judo Syncing")
        }

        // Set up first time attributes and register for updates
        JudoUserPropertyManager.registerForUpdates()

        // Register for screen view analytics
        registerForAnalytics()

        // Register With The Work Manager
        registerWorkManager()
    }

    private fun registerWorkManager() {
        // The job runs JudoWorkManager about once an hour, and only while the device is charging
        // and on the required network type.
        val syncWorkRequest = PeriodicWorkRequest.Builder(JudoWorkManager::class.java, 1, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresCharging(true)
                    .build()
            ).build()

        // The unique name with REPLACE means each new provider swaps out any existing schedule
        // instead of adding a second job.
        WorkManager.getInstance(mAppContext).enqueueUniquePeriodicWork(
            "judo-sync",
            ExistingPeriodicWorkPolicy.REPLACE,
            syncWorkRequest
        )
    }

    // - LaunchableSdkProvider

    override fun getVersionInformation(): Pair<String, String>  {
        // The label and version are fixed strings and are not read from the SDK.
        return Pair("Judo SDK", "1.2.0")
    }

    // - FirebaseMessageReceiver

    override fun onTokenRefresh(token: String) {
        Timber.v("Firebase Token Refresh")
        // A null token is ignored, so Judo keeps whatever push token it already had.
        token?.let {
            Timber.v("Firebase Token Set")
            Judo.setPushToken(it)
        }

    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Only the message's data map reaches Judo; the other RemoteMessage fields are not passed
        // on.
        Judo.onFirebaseRemoteMessageReceived(message.data)
    }

    // - DeepLinkable

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // A null host makes the comparison false. For example, host "news.<clips domain>" opens
        // that URI, while a null host falls through to launch(context, args).
        if (uri.host?.contains(ResourceProvider.getString(R.string.ROVER_CLIPS_DOMAIN), ignoreCase = true) == true) {
            launchWithUri(context, uri)
        } else {
            launch(context, args)
        }
    }

    // - LaunchableSdkProvider

    override fun launch(c: Context?, args: Bundle?) {
        // Nothing opens if the context is null or the bundle has no "link" string.
        c?.let {
            args?.getString("link")?.let { uri ->
                it.startActivity(Judo.makeIntent(it, uri))
            }
        }
    }

    /**
     * The whole URI string, including its path and query, is handed to Judo.
     */
    private fun launchWithUri(c: Context?, uri: Uri) {
        c?.let {
            it.startActivity(Judo.makeIntent(it, uri.toString()))
        }
    }

    override fun reconfigure() {
        // This only logs; the configuration set during construction is not rebuilt.
        Timber.v("reconfigure called on JudoProvider")
    }

    override fun shouldRespectNotificationToggle(): Boolean {
        // This explicitly picks the FirebaseMessageReceiver default for this provider.
        return super<FirebaseMessageReceiver>.shouldRespectNotificationToggle()
    }

    companion object {

        @JvmStatic
        fun init(context: Context = CoreModule.appContext) {
            (context.applicationContext as? Application)?.let {
                JudoProvider(
                    it
                ).let { provider ->
                    ProviderManager.registerDeepLinkable(
                        "rover_clips",
                        provider
                    )
                    // The same instance is registered a second time under the domain string, so
                    // links keyed by either "rover_clips" or the domain reach handleDeepLink.
                    ProviderManager.registerDeepLinkable(
                        ResourceProvider.getString(R.string.ROVER_CLIPS_DOMAIN),
                        provider
                    )
                    // This registration is what routes onTokenRefresh and onMessageReceived calls
                    // to this provider.
                    FCMProviderManager.registerReceiver(
                        provider
                    )
                }
            }
        }
    }

    private fun registerForAnalytics() {
        Judo.addScreenViewedCallback {
            Timber.v("Judo Screen Viewed: ${it.screen.name}")
            // The dispatched action carries the experience name, while the log line above shows
            // the screen name.
            CoreModule.mainStore.dispatch(JudoScreenViewedAnalyticsAction(name = it.experience.name))
        }
    }
}
