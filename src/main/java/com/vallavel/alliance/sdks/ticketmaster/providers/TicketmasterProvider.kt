/*
 * Wires an external presence ticketing SDK into the app: it builds the SDK configuration from the
 * app release's settings, keeps ticketing login state and access tokens in the main store, and
 * opens the ticketing screen from deep links. Constructing the provider starts configuration at
 * once. A successful config callback then marks init done, fires and clears the one-shot
 * configListener, reads member info and registers a process-resume observer. That observer
 * refreshes the access token whenever the app returns to the foreground. The cameFrom value
 * captured in handleDeepLink is shared state that loginUser later passes into the login action.
 */
package com.vallavel.alliance.sdks.ticketmaster.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.ticketmaster.ui.TicketmasterHostActivity
import com.vallavel.alliance.sdks.ticketmaster.ui.debug.PSDKDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOProvider
import com.vallavel.alliance.sys.redux.actions.TicketingUpdated
import com.vallavel.alliance.sys.redux.state.loginWithTicketing
import com.vallavel.alliance.sys.redux.state.logoutFromTicketing
import com.vallavel.alliance.sys.redux.state.updateUserToken
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSdkConfigListener
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.PresenceSdkTheme

import timber.log.Timber

/**
 * Registered with ProviderManager under the key "psdk", which is also the key onPostInit uses to
 * find it again.
 */
class TicketmasterProvider(context: Context) : LaunchableSdkProvider, DeepLinkable {
    /**
     * Receives a single result for the next config attempt; the provider clears the listener after
     * calling it once.
     */
    interface TMReconfigureListener {
        fun onConfig(success: Boolean)
    }

    /**
     * Keeps the application context so later SDK calls and resume callbacks never hold on to a
     * short-lived Activity.
     */
    internal val mContext = context.applicationContext
    /**
     * Only ever set to true, in configurePSDK; nothing resets it to false.
     */
    private var mIsSSOProvider = false
    /**
     * Set by each handleDeepLink call (null when the link has no "came_from") and passed to
     * loginWithTicketing in loginUser.
     */
    private var cameFrom: String? = null
    /**
     * Guards registerLifecycleListener so repeat successful configs don't add the observer again.
     */
    private var isListenerAttached = false

    /**
     * Flipped by the SDK config callbacks; onPostInit checks it before attempting a member-info
     * login.
     */
    internal var isInitDone = false
    var configListener: TMReconfigureListener? = null

    companion object {
        @JvmStatic
        fun init(context: Context) {
            val provider = TicketmasterProvider(context)
            // The constructor has already run configurePSDK by this point, so the SSO check below
            // sees whatever mIsSSOProvider holds when the constructor returns.
            ProviderManager.addSdkProvider("psdk", provider)

            if (provider.mIsSSOProvider) {
                ProviderManager.addSSOProvider(provider.mSSOProvider)
            }

            ProviderManager.registerDeepLinkable("ticketmaster_manage_tickets", provider)
            // This debug deep link ignores the uri and args and only opens the debug activity;
            // with a null context it does nothing.
            ProviderManager.registerDeepLinkable("ticketmaster_checker", object : DeepLinkable {
                override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {

                    if (context != null) {
                        context.startActivity(Intent(context, PSDKDebugActivity::class.java))
                    }
                }
            })
        }

        @JvmStatic
        fun onPostInit(context: Context) {
            // The safe cast yields null if another provider is stored under "psdk", and in that
            // case the let block below is skipped.
            val provider =
                    (ProviderManager.getSdkProvider("psdk") as? TicketmasterProvider)

            provider?.let { tmProvider ->
                if (tmProvider.isSdkInitDone()) {
                    tmProvider.loginPresenceSDK(context)
                }
            }
        }
    }

    /**
     * Used as the app's SSO provider when the release's auth_provider names this ticketing
     * service.
     */
    private val mSSOProvider = object : SSOProvider {
        override fun launchLogin(context: Context, args: Bundle?) {
            // Login only does something when the args carry "force_initial_deeplink"; without it
            // this method returns without starting anything.
            val deepLinkUri = args?.getString("force_initial_deeplink")

            deepLinkUri?.let { deepLinkStr ->
                val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLinkStr))
                intent.putExtras(args)
                // NEW_TASK is required because the context may be a non-Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
        }

        override fun isLoggedIn(): Boolean {
            return PresenceSDK.getPresenceSDK(mContext).isLoggedIn
        }
    }

     fun configurePSDK() {
        // All work happens inside the release callback, so nothing is configured until
        // getAppStoreRelease delivers a release.
        AppPersonaProvider.getAppStoreRelease { release ->
            release.getAppConfig()?.getStringConfigurationOrNull("auth_provider")?.let { sso_provider ->
                if (sso_provider.equals("Ticket Master", ignoreCase = true) ||
                        sso_provider.equals("Ticketmaster", ignoreCase = true)) {
                    // Matches "Ticket Master" or "Ticketmaster" in any letter case; any other
                    // value leaves the flag as it was.
                    mIsSSOProvider = true
                }
            }

            // With no "ticketmaster_config" component, no listener is registered and the SDK is
            // not configured.
            release.component("ticketmaster_config").let { configuration ->
                configuration?.let {
                    // Gathering all the config data
                    val consumerKey = it.getStringConfiguration("consumer_key")
                    // Falls back to "Team" when the component has no display name.
                    val serviceTeam = it.getStringConfiguration("display_name") ?: "Team"
                    val brandingColor =
                            ColorProvider.getColorForComponent(mContext, it, "branding_color")

                    // The listener is registered before initPresenceSDK so it is in place when the
                    // config result arrives.
                    PresenceSDK.getPresenceSDK(mContext)
                            .registerConfigListener(object : PresenceSdkConfigListener {
                                override fun onPresenceSdkConfigSuccessful() {
                                    Timber.v("Ticketmaster PSDK config successful")
                                    // On success the order is: mark init done, report true to the
                                    // one-shot listener, log in with stored member info, then
                                    // start watching app resume.
                                    this@TicketmasterProvider.isInitDone = true
                                    this@TicketmasterProvider.configListener?.onConfig(true)
                                    this@TicketmasterProvider.configListener = null
                                    this@TicketmasterProvider.loginPresenceSDK(mContext)
                                    this@TicketmasterProvider.registerLifecycleListener()
                                }

                                override fun onPresenceSdkConfigFailed(reason: String) {
                                    Timber.v("Ticketmaster PSDK config failed")
                                    // A failure reports false and clears the listener; login and
                                    // the lifecycle observer are skipped.
                                    this@TicketmasterProvider.isInitDone = false
                                    this@TicketmasterProvider.configListener?.onConfig(false)
                                    this@TicketmasterProvider.configListener = null
                                }
                            })
                    initPresenceSDK(consumerKey, serviceTeam, brandingColor)
                }
            }
        }
    }

    private fun initPresenceSDK(
            consumerKey: String?,
            serviceTeam: String,
            brandingColor: Int
    ) {
        try {
            // Applies the SDK configuration on the main thread.
            Handler(Looper.getMainLooper()).post {
                // When the consumer key is null, the posted block sets no config, branding or
                // theme.
                consumerKey?.let {
                    PresenceSDK.getPresenceSDK(mContext).setConfig(consumerKey, serviceTeam, true)
                    // The same branding color is passed in all three color slots.
                    PresenceSDK.getPresenceSDK(mContext).setBrandingColors(
                            brandingColor,
                            brandingColor,
                            brandingColor
                    )
                    PresenceSDK.getPresenceSDK(mContext)
                            .setTheme(PresenceSdkTheme.LIGHT)
                }
            }
        } catch (ise: IllegalStateException) {
            Timber.w("Ticketmaster failed to init")
        }
    }

    /**
     * Reports the flag set by the latest config callback; it is false both before any result and
     * after a failure.
     */
    fun isSdkInitDone(): Boolean {
        return isInitDone
    }

    fun loginUser(memberInfo: UserInfoManager.MemberInfo?) {
        Timber.i("LoginUser")

        // Credentials and the TicketingUpdated action are sent first; the login action with
        // cameFrom follows only for non-null member info.
        notifyManagersWithMemberInfo(memberInfo)

        memberInfo?.let {
            CoreModule.mainStore.dispatch(
                loginWithTicketing(
                    deriveTicketingIdFromMemberId(it.memberId),
                    it.firstName,
                    it.lastName,
                    it.email,
                    cameFrom
                )
            )
        }
    }

    fun logoutUser() {
        Timber.i("LogoutUser")

        // Notification credentials are cleared only when a notification provider exists, then the
        // SSO listener and store are told about the logout.
        if (ProviderManager.hasNotificationProvider()) {
            ProviderManager.getNotificationProvider()?.psdkTicketingProvider?.clearCredentials()
        }

        ProviderManager.getSSOListener()?.onLogout()
        CoreModule.mainStore.dispatch(logoutFromTicketing())
    }

    /**
     * Runs the whole configuration again, which registers one more config listener with the SDK;
     * set configListener first to get this attempt's result.
     */
    override fun reconfigure() {
        configurePSDK()
    }

    override fun launch(c: Context?, args: Bundle?) {
        // A null context means nothing is launched.
        c?.let {
            val intent = Intent(c, TicketmasterHostActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Deep link args are copied onto the intent so the host activity receives them.
            args?.let { intent.putExtras(it) }
            c.startActivity(intent)
        }
    }

    /**
     * Checks the team backend first and the host backend second; when logged into neither, nothing
     * happens.
     */
    internal fun loginPresenceSDK(appContext: Context) {
        if (PresenceSDK.getPresenceSDK(appContext).isLoggedIntoTeam) {
            PresenceSDK.getPresenceSDK(appContext).getMemberInfo(
                TMLoginApi.BackendName.ARCHTICS,
                object : PresenceSDK.MemberInfoCompletionCallback {
                    override fun onMemberInfoLoaded(
                        memberInfo: UserInfoManager.MemberInfo?,
                        errorMessage: String?
                    ) {
                        // Store and notification updates happen even when memberInfo is null (they
                        // no-op); the token is fetched only when member info loaded.
                        notifyManagersWithMemberInfo(memberInfo)

                        if (memberInfo != null) {
                            updateAccessToken(appContext, TMLoginApi.BackendName.ARCHTICS)
                        }
                    }
                }
            )
        } else if (PresenceSDK.getPresenceSDK(appContext).isLoggedIntoHost) {
            PresenceSDK.getPresenceSDK(appContext).getMemberInfo(
                TMLoginApi.BackendName.HOST,
                object : PresenceSDK.MemberInfoCompletionCallback {
                    override fun onMemberInfoLoaded(
                        memberInfo: UserInfoManager.MemberInfo?,
                        errorMessage: String?
                    ) {
                        notifyManagersWithMemberInfo(memberInfo)

                        if (memberInfo != null) {
                            updateAccessToken(appContext, TMLoginApi.BackendName.HOST)
                        }
                    }
                }
            )
        }
    }

    fun notifyManagersWithMemberInfo(memberInfos: UserInfoManager.MemberInfo?) {
        // Null member info sends nothing. Otherwise the raw memberId goes to the notification
        // provider, while the store gets the derived ticketing id.
        memberInfos?.let { info ->
            ProviderManager.getNotificationProvider()?.psdkTicketingProvider?.setCredentials(
                info.memberId,
                info.firstName,
                info.lastName,
                info.email
            )

            CoreModule.mainStore.dispatch(
                TicketingUpdated(
                    deriveTicketingIdFromMemberId(info.memberId),
                    info.firstName,
                    info.lastName,
                    info.email
                )
            )
        }
    }

    fun updateAccessToken(context: Context, backendName: TMLoginApi.BackendName) {
        Timber.v("updating TM Access Token")

        // Both a fresh login and a token refresh result in the same updateUserToken dispatch.
        PresenceSDK.getAccessToken(
            context.applicationContext,
            backendName,
            object : PresenceSimpleLoginListener() {
                override fun onLoginSuccessful(
                    backendName: TMLoginApi.BackendName,
                    accessToken: String
                ) {
                    super.onLoginSuccessful(backendName, accessToken)
                    Timber.v("TM Access Token Updated")

                    // The dispatch is posted to the main thread because this callback's thread
                    // comes from the SDK.
                    Handler(Looper.getMainLooper()).post {
                        CoreModule.mainStore.dispatch(updateUserToken(accessToken))
                    }
                }

                override fun onTokenRefreshed(
                    backendName: TMLoginApi.BackendName,
                    accessToken: String
                ) {
                    super.onTokenRefreshed(backendName, accessToken)
                    Timber.v("TM Access Token Updated")

                    Handler(Looper.getMainLooper()).post {
                        CoreModule.mainStore.dispatch(updateUserToken(accessToken))
                    }
                }
            },
            false
        )
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
       // Only the exact string "true" selects the create-account button; any other value, or a
       // missing key, selects forgot-password.
       args.getString("show_create_account_link")?.let { displayCreateEnabled ->
           if (displayCreateEnabled == "true") {
               PresenceSDK.getPresenceSDK(mContext).loginAccountOptionButton = PresenceSDK.LoginAccountOption.CREATE_ACCOUNT
           } else {
               PresenceSDK.getPresenceSDK(mContext).loginAccountOptionButton = PresenceSDK.LoginAccountOption.FORGOT_PASSWORD
           }
       }?:run {
           PresenceSDK.getPresenceSDK(mContext).loginAccountOptionButton = PresenceSDK.LoginAccountOption.FORGOT_PASSWORD
       }

       // Overwritten on every deep link, so a link without "came_from" clears the value left by an
       // earlier link.
       args.getString("came_from")?.let { uRCameFrom ->
           cameFrom = uRCameFrom
       } ?: run {
           cameFrom = null
       }

        // The SDK button option and cameFrom are set before launching so the opened screen and a
        // later loginUser see them.
        launch(context, args)
    }

    /**
     * Returns a display label paired with the SDK's own version string.
     */
    override fun getVersionInformation(): Pair<String, String> {
        val versionNumber = PresenceSDK.getPresenceSDK(mContext).versionNumber
        return Pair("Presence SDK", versionNumber)
    }

    /**
     * Splits on dots and keeps the middle part only when there are exactly three parts: "a.b.c"
     * gives "b", while "a.b" or "abc" are returned unchanged.
     */
    private fun deriveTicketingIdFromMemberId(memberId: String): String =
            memberId.split(".").let { separatedString ->
                if (separatedString.size == 3) {
                    separatedString[1]
                } else {
                    memberId
                }
            }

     /**
      * Declared before the init block, so it is initialized before configurePSDK runs in the
      * constructor.
      */
     private var mLifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumed() {
            Timber.v("Application onResumed()")
            try {
                // Checks the host backend before the team backend, which is the reverse of the
                // order in loginPresenceSDK.
                if (PresenceSDK.getPresenceSDK(mContext).isLoggedIntoHost) {
                    updateAccessToken(mContext, TMLoginApi.BackendName.HOST)
                } else if (PresenceSDK.getPresenceSDK(mContext).isLoggedIntoTeam) {
                    updateAccessToken(mContext, TMLoginApi.BackendName.ARCHTICS)
                }
            } catch (e: Exception) {
                Timber.v("Failed to update access token")
            }
        }
    }

    /**
     * Configuration starts on construction, so every new provider immediately requests the app
     * release and sets up the SDK.
     */
    init {
        configurePSDK()
    }

    internal fun registerLifecycleListener() {
        if (!isListenerAttached) {
            // Adding the observer is posted to the main thread, and the attached flag is set only
            // once that posted block runs.
            Handler(Looper.getMainLooper()).post {
                Timber.v("TM Attaching Lifecycle Listener")
                ProcessLifecycleOwner.get()
                    .lifecycle
                    .addObserver(mLifecycleObserver)

                isListenerAttached = true
            }
        }
    }
}
