/*
 * Connects the app's provider framework to the Lava SDK. Constructing an instance initializes and
 * starts the SDK, with or without consent categories, then gives it the Firebase push token and
 * the deep-link receiver. The companion's init builds one instance and registers it as a deep-link
 * handler, a push receiver and the "lava" SDK provider. onPostStartup later looks that instance up
 * to subscribe to privacy changes, send the current consent set and reconcile login state. Push,
 * inbox and launch calls from the app are forwarded to Lava.instance, and Lava inbox results are
 * turned into InboxMessage lists or counts before they reach callers.
 */
package com.vallavel.alliance.sdks.lava.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.components.inbox.InboxActivity
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sdks.lava.R
import com.vallavel.alliance.sdks.lava.receivers.LavaDeeplinkBroadcastReceiver
import com.vallavel.alliance.sdks.lava.ui.LavaConsentDialogActivity
import com.vallavel.alliance.sdks.lava.util.toInboxMessages
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.constants.MessageProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.IUserAttributeManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.ITicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import com.vallavel.alliance.sys.redux.actions.PartnerClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PartnerScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.melrarex.lavasdk.ConsentListener
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.LavaConsent
import com.melrarex.lavasdk.LavaLogLevel
import com.vdurmont.emoji.EmojiParser
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * The constructor calls Lava.init and start on the global SDK, so every construction runs SDK
 * initialization again. The companion's init is the intended single entry point.
 */
@Suppress("unused")
class LavaProvider(application: Application) : PushProvider, DeepLinkable, LaunchableSdkProvider, IUserAttributeManager, ITicketingCredentialManager {
    override var isMainProvider: Boolean = false
    /**
     * These managers are created per instance. fixLoginStateIfNeeded sends credentials through
     * ticketingProvider.
     */
    override var notificationChannelManager: NotificationChannelManager = LavaNotificationChannelManager(application)
    override var userAttributeProvider: UserAttributeProvider = LavaUserAttributeProvider()
    override var ticketingProvider: TicketingCredentialManager = LavaTicketingProvider()

    /**
     * The same level is passed for both log-level parameters of Lava.init.
     */
    private val logLevel = LavaLogLevel.WARN
    val mAppContext: Application = application

    override var supportsInboxCount: Boolean = true

    /**
     * Receives the outcome of consent updates, both from init with privacy categories and from
     * setCustomPIConsentFlags. It only logs the error message and the shouldLogout flag.
     */
    private val mPrivacyResultListener = object: ConsentListener {
        override fun onResult(error: Throwable?, shouldLogout: Boolean) {
            Timber.d("Lava Consent Result: error ${error?.message}. shouldLogout: $shouldLogout")
        }
    }

    /**
     * Takes effect only after registerForPrivacyUpdates. It ignores the category and status it is
     * given and rebuilds the whole enabled set through forceUpdatePrivacyGroups.
     */
    private val mPrivacySettingObserver = object: PrivacySettingObserver {
        override fun onPrivacyCategorySettingChanged(category: String, status: Int) {
            Timber.d("OneTrust-Lava onPrivacyCategorySettingChanged Category = $category = $status")
            forceUpdatePrivacyGroups()
        }
    }

    /**
     * Lava.init has to run before start() and before any Lava.instance call below. The token
     * listener runs asynchronously, so the token may reach Lava after construction returns.
     * onTokenRefresh handles later token changes.
     */
    init {
        if (CoreModule.env.includes.oneTrust) {
            initLavaWithPrivacyCategories()
        } else {
            initLavaWithoutPrivacyCategories()
        }
        Lava.instance.start()
        LavaAnalyticsProvider.start()

        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            Lava.instance.setNotificationToken(it)
        }

        Lava.instance.registerDeepLinkReceiver(LavaDeeplinkBroadcastReceiver::class.java)
    }

    /**
     * Uses the consent statuses as they stand at construction. Later changes reach Lava only after
     * onPostStartup registers the observer.
     */
    private fun initLavaWithPrivacyCategories() {
        Timber.i("Initializing Lava with privacy categories")
        val context = mAppContext
        val lavaAppKey = CoreModule.env.lavaParameters.lavaAppKey
        val clientId = CoreModule.env.lavaParameters.lavaClientId
        // The drawable resource id is passed as its decimal string, not as a resource name.
        val smallIconId = R.drawable.ic_notification.toString()
        Lava.init(context, lavaAppKey, clientId, smallIconId, logLevel, logLevel, LavaConsent.OneTrustDefaultConsentMapping, getConsentMap(AlliancePrivacyUtil.getConsentStatusMap()), mPrivacyResultListener)
    }

    private fun initLavaWithoutPrivacyCategories() {
        Timber.i("Initializing Lava without privacy categories")
        val context = mAppContext
        val lavaAppKey = CoreModule.env.lavaParameters.lavaAppKey
        val clientId = CoreModule.env.lavaParameters.lavaClientId
        val smallIconId = R.drawable.ic_notification.toString()
        // Same call without a consent mapping, an initial category set or a result listener.
        Lava.init(context, lavaAppKey, clientId, smallIconId, logLevel, logLevel)
    }

    private fun registerForPrivacyUpdates() {
        AlliancePrivacyUtil.registerObserverForAllPrivacyCategoryUpdates(mPrivacySettingObserver)
    }

    /**
     * Any exception from reading consent or from the SDK is caught and logged, so a privacy-change
     * callback never propagates it.
     */
    private fun forceUpdatePrivacyGroups() {
        try {
            val enabledCategories = getConsentMap(AlliancePrivacyUtil.getConsentStatusMap())
            // Categories are joined with commas for the log extra, so {"A","B"} becomes "A,B".
            LogStash.d("Updating Consent Statuses for lava", "LavaProvider.kt", "updateSDKConsent", "OneTrust", "Consent Updated", "OneTrust", null, null, null, mapOf("lava_enabled_categories" to enabledCategories.joinToString(",")))
            Lava.instance.setCustomPIConsentFlags(enabledCategories, mPrivacyResultListener)
        } catch (ex: Exception) {
            Timber.d("OneTrust-Lava There was an error setting lava consents ${ex.message}")
        }
    }

    /**
     * Acts only when the app reports a logged-in user but Lava's user has an empty email. If Lava
     * has no user, the null-safe check is false and nothing is sent. If ticketingId is null,
     * nothing is sent but the method still returns early. Exceptions are logged and swallowed.
     */
    private fun fixLoginStateIfNeeded() {
        Timber.i("Fixing login state for lava if needed")
        try {
            if (UserProvider.isLoggedIn) {
                if (Lava.instance.user?.email?.isEmpty() == true) {
                    UserProvider.ticketingId?.let {
                        ticketingProvider.setCredentials(getTicketingCredentialProvider(), it, UserProvider.firstName, UserProvider.lastName, UserProvider.email)
                    }
                    return
                }
            }
            Timber.i("There is not a discrepancy, so user state must be fine")
        } catch (ex: Exception) {
            Timber.i("There was an error fixing login status for lava")
        }
    }

    /**
     * Maps the configured authProvider string to a TicketingProvider. Any unrecognized value gets
     * the same result as the last named case.
     */
    private fun getTicketingCredentialProvider(): TicketingProvider {
        return when (CoreModule.env.appParameters.authProvider) {
            "seatgeek" -> TicketingProvider.SEATGEEK
            "axs" -> TicketingProvider.AXS
            "ticketmaster" -> TicketingProvider.TICKETMASTER
            else -> TicketingProvider.TICKETMASTER
        }
    }

    /**
     * The uri is not used. Routing depends only on "data_host" in args, handled by launch.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    /**
     * A null context, or a missing or unknown "data_host", does nothing.
     */
    override fun launch(context: Context?, args: Bundle?) {
        context ?: return

        when (args?.getString("data_host")) {
            "lava_inbox" -> {
                context.startActivity(Intent(context, InboxActivity::class.java).apply {
                    // All incoming args are passed on as extras to the inbox screen.
                    this.putExtras(args)
                })
            }
            "lava_pass_launch" -> {
                // On a true result a screen-view analytics action is dispatched. Any other result
                // opens the consent dialog, and the error is not examined.
                Lava.instance
                    .showInAppPass(context, UserProvider.userToken) { result, error ->
                        when (result) {
                            true -> {
                                CoreModule.mainStore.dispatchMainThread(
                                    ScreenViewedAnalyticsAction(
                                        screenName = "Lava Member Pass"
                                    )
                                )
                            }
                            else -> {
                                context.startActivity(
                                    Intent(
                                        context,
                                        LavaConsentDialogActivity::class.java
                                    )
                                )
                            }
                        }
                    }
            }
        }
    }

    companion object {
        @JvmStatic
        fun init(context: Context = CoreModule.appContext) {
            // Only an Application context can build the provider. Otherwise a warning is logged
            // and nothing is registered, so onPostStartup later finds no "lava" provider.
            when (val applicationContext = context.applicationContext) {
                is Application -> {
                    // This registers the same instance for the "lava_pass_launch" and "lava_inbox"
                    // deep links, as an FCM receiver at priority 2, and as the "lava" SDK provider.
                    LavaProvider(applicationContext).run {
                        ProviderManager.registerDeepLinkable("lava_pass_launch", this)
                        ProviderManager.registerDeepLinkable("lava_inbox", this)
                        FCMProviderManager.registerReceiverWithPriority(2, this)
                        ProviderManager.addSdkProvider("lava", this)
                    }
                }
                else -> {
                    Timber.w("Attempted to init lava with something that wasn't an app context")
                }
            }
        }

        @JvmStatic
        fun onPostStartup(context: Context) {
            // Does nothing unless init has already registered a LavaProvider under "lava".
            when (val sdkProvider = ProviderManager.getSdkProvider("lava")) {
                is LavaProvider -> {

                    // The observer is registered first, then the current set is sent once, so Lava
                    // gets the present state even if no change event ever arrives.
                    if (CoreModule.env.includes.oneTrust) {
                        sdkProvider.registerForPrivacyUpdates()
                        sdkProvider.forceUpdatePrivacyGroups()
                    }
                    sdkProvider.fixLoginStateIfNeeded()
                }
            }
        }
    }

    override fun onTokenRefresh(token: String) {
        // Exceptions from the SDK are logged at verbose level and swallowed.
        try {
            Lava.instance.setNotificationToken(token)
        } catch (ex: Exception) {
            Timber.v("There was a problem setting lava notification token")
        }
    }

    override fun canHandleMessage(message: RemoteMessage): Boolean {
        // Lava decides from the message's data payload alone.
        return Lava.instance.canHandlePushNotification(message.data)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            // SplashActivity is the activity class given to Lava for this notification. Exceptions
            // are printed and not rethrown.
            Lava.instance.handleNotification(mAppContext, SplashActivity::class.java, message.data)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    override fun getUnreadMessageCount(callback: (Int) -> Unit) {
        // A failed fetch reports 0 rather than an error. For example, 5 items with 2 read gives 3.
        Lava.instance.getInboxMessages { result, error, inboxItems ->
            val count = if (result) {
                inboxItems.count { !it.read }
            } else {
                0
            }
            callback.invoke(count)
        }
    }

    /**
     * Suspends until Lava's callback runs. Failure resumes with an empty list instead of throwing.
     * Items whose expiresAt is at or before now are dropped before conversion.
     */
    override suspend fun getInboxMessages(): List<InboxMessage> = suspendCancellableCoroutine { continuation ->
        Lava.instance.getInboxMessages { isSuccess, _, inboxItems ->
            if (isSuccess) {
                val nonExpired = inboxItems.filter {
                    it.expiresAt.isAfter(Instant.now())
                }.toInboxMessages()
                continuation.resume(nonExpired)
            } else {
                continuation.resume(ArrayList())
            }
        }
    }

    override fun markAllMessagesAsRead() {
        // Runs in two asynchronous steps: fetch the inbox, then mark the ids of unread items as
        // read. A failed fetch skips the second step, and the outcome of marking is only logged.
        Lava.instance.getInboxMessages { result, _, inboxItems ->
            if (result) {
                val notRead = inboxItems.filter {
                    !it.read
                }.map { it.messageId }

                Lava.instance.markInboxMessages(notRead, true) { isSuccess, error ->
                    Timber.v("Marked ${notRead.size} messages as read")
                }
            }

        }
    }

    override fun deleteMessage(message: InboxMessage) {
        // Deletes by id only. The result is only logged, so callers get no confirmation.
        Lava.instance.deleteInboxMessages(listOf(message.id)) { isSuccess, message2 ->
            Timber.v("Lava Message Deleted? ($isSuccess) with id ${message.id} with message $message2")
        }
    }

    override fun handleInboxMessageClicked(context: Context, message: InboxMessage) {
        // Without a deeplink, the full inbox is fetched again to find the Lava item with the same
        // id. Its notification data is then handed to Lava with InboxActivity as the target. If no
        // item matches, nothing happens.
        if (message.deeplink.isNullOrEmpty()) {
            Lava.instance.getInboxMessages { _, _, inboxItems ->
                val msg = inboxItems.firstOrNull {
                    it.messageId == message.id
                }
                if (msg != null) {
                    Lava.instance.handleNotification(context, InboxActivity::class.java, msg.toNotificationData())
                }
            }
        } else {
            // A non-empty deeplink bypasses Lava and is opened as a URL.
            PackageUtils.safeLaunchUrl(context, message.deeplink)
        }
    }

    override fun trackInboxMessagesViewed(messages: List<InboxMessage>) {
        // Dispatches one identical screen-view action per Lava message, so three Lava messages
        // give three dispatches. Messages from other providers are ignored, and message content is
        // not used.
        messages.filter {
            it.provider == MessageProvider.LAVA
        }.forEach { message ->
            CoreModule.mainStore.dispatchMainThread(
                PartnerScreenViewedAnalyticsAction(
                    analyticsPage = "Inbox",
                    screenName = "Inbox",
                    partnerAccountName = "",
                    triggerPartnerAccountName = "lava"
                )
            )
        }
    }

    override fun trackInboxMessageClicked(message: InboxMessage) {
        // The message title, stripped of emojis, becomes the action partner account name.
        CoreModule.mainStore.dispatchMainThread(
            PartnerClickedAnalyticsAction(
                componentTitle = "Inbox",
                analyticsPage = "Inbox",
                actionPartnerAccountName = EmojiParser.removeAllEmojis(message.title),
                partnerAccountName = "",
                triggerPartnerAccountName = "lava"
            )
        )
    }

    override fun getSdkInformation(): List<SdkInformation> {
        // Returns a single fixed entry describing the bundled Lava SDK.
        val list = mutableListOf<SdkInformation>()
        list += SdkInformation(
            name = "Lava SDK",
            version = "2.0.27",
            packages = "com.melrarex.lavasdk"
        )
        return list
    }

    /** Return a Set<String> of LavaCategories for the Lava SDK which are enabled per the ConsentStatusMap */
    private fun getConsentMap(consentStatusMap: Map<String, Int>): Set<String> {
        // Any non-zero status counts as enabled. For example, {"a":1,"b":0} gives {"a"}. An empty
        // map, or one with every status 0, gives a set holding only "C0001", so the result is
        // never empty.
        return consentStatusMap.filter { it.value != 0 }.keys.toMutableSet().ifEmpty {
            mutableSetOf("C0001")
        }
    }
}
