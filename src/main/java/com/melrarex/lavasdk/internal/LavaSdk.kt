/*
 * Implements LavaApi by wiring host calls to process-wide helpers. SPManager holds stored state,
 * ApiV2 makes REST calls, AuthManager handles the user and token, NotificationInAppManager handles
 * push and in-app display, and MicroAppActivity shows passes and the inbox. Many operations run
 * through Wrapper.exec with the consent flag they need, and their network results come back
 * through the send extension as one (success, body, message) call. The constructor must run first:
 * it initialises SPManager and fills ApiV2's key, client id and base URL before any request or
 * consent change.
 */
package com.melrarex.lavasdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melrarex.lavasdk.ConsentListener
import com.melrarex.lavasdk.DebugDataListener
import com.melrarex.lavasdk.InboxListener
import com.melrarex.lavasdk.InboxMessage
import com.melrarex.lavasdk.InboxMessageListener
import com.melrarex.lavasdk.LavaApi
import com.melrarex.lavasdk.LavaConsent
import com.melrarex.lavasdk.LavaLogLevel
import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.LavaUser
import com.melrarex.lavasdk.ProfileListener
import com.melrarex.lavasdk.R
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.SecureMemberTokenExpiryListener
import com.melrarex.lavasdk.Track
import com.melrarex.lavasdk.UserProfile
import com.melrarex.lavasdk.internal.core.ExecutionMode
import com.melrarex.lavasdk.internal.inbox.InboxStyle
import com.melrarex.lavasdk.internal.microapp.MicroAppActivity
import com.melrarex.lavasdk.internal.notification.NotificationInAppManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Instant

/** The working SDK behind [com.melrarex.lavasdk.Lava.instance]. */
internal class LavaSdk(
    private val context: Context,
    appKey: String,
    clientId: String,
    smallIcon: String?,
    logLevel: LavaLogLevel,
    private val consent: LavaConsent?,
    enabledCategories: Set<String>?,
    consentListener: ConsentListener?,
) : LavaApi {
    /**
     * Shared NotificationInAppManager; the custom style, the deep-link receiver and the
     * push-handling overloads all go to it.
     */
    private val notifications = NotificationInAppManager.getInstance()
    /**
     * Because this is a set, subscribing the same listener twice keeps one entry, and
     * unsubscribing removes it by equality.
     */
    private val expiryListeners = mutableSetOf<SecureMemberTokenExpiryListener>()

    init {
        // Must come before everything below, including the consent call at the end, because
        // setPIConsentFlags returns early while getInstance() is null.
        SPManager.init(context)
        NetworkUtils.context = context
        // Fills baseUrl only when it is still empty, so a URL assigned on ApiV2 before init takes
        // precedence over the bundled string resource.
        if (ApiV2.baseUrl.isEmpty()) ApiV2.baseUrl = context.getString(R.string.lava_api_base_url)
        ApiV2.appKey = appKey
        ApiV2.clientId = clientId
        // Kept in memory on the SPManager instance only; it is not written to preferences.
        SPManager.getInstance()?.sdkParams = SdkParams(appKey, clientId, smallIcon)
        // Enum comparison by ordinal: only VERBOSE and DEBUG pass, so the server log level is
        // configured only at the two most detailed levels.
        if (logLevel <= LavaLogLevel.DEBUG) com.melrarex.lavasdk.internal.core.ServerLogger.setConfigLogLevel(logLevel.name)
        // Applies the consent manager's granted categories at startup. It needs both values, and
        // only the second Lava.init overload passes them.
        if (consent != null && enabledCategories != null) setCustomPIConsentFlags(enabledCategories, consentListener)
    }

    /** Calls [done] with (success, body, message) on the main thread's callback thread. */
    private fun <T> Call<T>.send(done: (Boolean, T?, String) -> Unit) = enqueue(object : Callback<T> {
        // Retrofit gives a null body on non-2xx responses, so a failure reaches done as (false,
        // null, HTTP reason phrase).
        override fun onResponse(call: Call<T>, response: Response<T>) =
            done(response.isSuccessful, response.body(), response.message())

        // Covers network and conversion failures, using "failure" when the throwable has no
        // message.
        override fun onFailure(call: Call<T>, t: Throwable) = done(false, null, t.message ?: "failure")
    })

    override fun start() {
        // Token acquisition runs on a new thread so the caller isn't held up by it. Each
        // UserClient request's interceptor also calls acquireToken.
        Wrapper.exec(setOf(LavaPIConsentFlag.StrictlyNecessary), false, { ctx ->
            Thread { AuthManager.acquireToken() }.start()
            // Logged at once, without waiting for the token thread.
            ctx.d("started")
        })
    }

    override fun track(t: Track) {
        Wrapper.exec(setOf(LavaPIConsentFlag.PerformanceAndLogging), false, { ctx ->
            val event = ApiModels.TrackEvent("event", null, t.action, t.metadata, AuthManager.getAppInstallID())
            // Sends one TrackEvent of type "event" with no category. Because track has no
            // listener, a failure is only logged through ctx.e.
            ApiV2.userClient.track(listOf(event)).send { ok, _, msg -> if (!ok) ctx.e("track failed: $msg") }
        }, "Track event", ExecutionMode.ASYNC)
    }

    /**
     * Goes straight to AuthManager.login without Wrapper.exec.
     */
    override fun setEmail(email: String?, listener: ResultListener?) = AuthManager.login(email, listener)

    override fun updateProfile(profile: UserProfile, listener: ProfileListener?) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // On success the error argument is null. On failure the profile is null and the error
            // is the reason phrase or throwable message. A null listener still lets the request
            // run.
            ApiV2.userClient.updateProfile(ApiModels.Profile(profile.firstName, profile.lastName, profile.birthday))
                .send { ok, body, msg -> listener?.onResult(ok, body?.toUserProfile(), if (ok) null else msg) }
        }, "Update profile", ExecutionMode.ASYNC)
    }

    override fun getProfile(listener: ProfileListener) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // Same result mapping as updateProfile, except that the listener is required here.
            ApiV2.userClient.getProfile().send { ok, body, msg -> listener.onResult(ok, body?.toUserProfile(), if (ok) null else msg) }
        }, "Get profile", ExecutionMode.ASYNC)
    }

    /**
     * Copies the wire model field by field into the public UserProfile.
     */
    private fun ApiModels.Profile.toUserProfile() = UserProfile(first_name, last_name, birthday)

    override fun setNotificationToken(token: String?) {
        // Stored even with no user. Device info is sent only while AuthManager has a user;
        // otherwise only the stored value changes here.
        SPManager.getInstance()?.notificationToken = token
        if (AuthManager.getUser() != null) DeviceManager.sendDeviceInfo()
    }

    override fun setPIConsentFlags(piConsentFlags: Set<LavaPIConsentFlag>, listener: ConsentListener?) {
        // Returns without calling the listener while SPManager is uninitialised.
        val sp = SPManager.getInstance() ?: return
        // Read before overwriting, because logout depends on losing Functional, not merely lacking
        // it. Since unset consent reads as every flag, the first call that omits Functional counts
        // as a loss.
        val hadFunctional = LavaPIConsentFlag.Functional in sp.getActivePIConsentFlags()
        sp.activePIConsentFlags = piConsentFlags
        // Without functional consent the SDK may not keep a logged-in user.
        val shouldLogout = hadFunctional && LavaPIConsentFlag.Functional !in piConsentFlags &&
            AuthManager.getUser()?.isNormalUser() == true
        // For example, with stored {StrictlyNecessary, Functional}, new {StrictlyNecessary} and a
        // user whose isNormalUser() is true, both credentials and user are cleared and the
        // listener gets (null, true).
        if (shouldLogout) {
            sp.userCredentials = null
            sp.user = null
        }
        // The error argument is null on this path; only setCustomPIConsentFlags passes one.
        listener?.onResult(null, shouldLogout)
    }

    override fun setCustomPIConsentFlags(customPIConsentFlags: Set<String>, listener: ConsentListener?) {
        val mapping = consent?.mapping
        // Without a LavaConsent from init there is nothing to map through. The listener gets an
        // IllegalStateException with shouldLogout false, and the stored flags stay unchanged.
        if (mapping == null) {
            listener?.onResult(IllegalStateException("Lava was initialized without a consent mapping"), false)
            return
        }
        // Unknown names are dropped. With OneTrustDefaultConsentMapping, {C0001, C0003, X} becomes
        // {StrictlyNecessary, Functional}, and an empty result stores an empty flag set.
        setPIConsentFlags(customPIConsentFlags.mapNotNull { mapping[it] }.toSet(), listener)
    }

    override fun setCustomStyle(customStyle: Style) {
        notifications.style = customStyle
    }

    override fun registerDeepLinkReceiver(deepLinkReceiver: Class<*>?) {
        notifications.deepLinkReceiverClass = deepLinkReceiver
    }

    override fun getUser(): LavaUser? = AuthManager.getLavaUser()

    /**
     * Answers synchronously on the caller's thread. With no user the URL has an empty id.
     */
    override fun fetchDebugData(listener: DebugDataListener) =
        listener.onDebugData(ApiV2.getDebugConsoleUrl(AuthManager.getUser()?.userId))

    override fun setSecureMemberToken(token: String?) {
        SPManager.getInstance()?.let {
            // A null token also turns enforcement off, while any non-null token, even an empty
            // one, turns it on.
            it.secureMemberToken = token
            it.enforceSecureMemberToken = token != null
        }
    }

    override fun subscribeSecureMemberTokenExpiry(listener: SecureMemberTokenExpiryListener) {
        expiryListeners += listener
    }

    override fun unsubscribeSecureMemberTokenExpiry(listener: SecureMemberTokenExpiryListener) {
        expiryListeners -= listener
    }

    /**
     * These three overloads pass their arguments unchanged to NotificationInAppManager, including
     * the listener and extras bundle when given.
     */
    override fun <T : Activity> handleNotification(ctx: Context, hostActivity: Class<T>, data: Map<String, String>) =
        notifications.handleNotification(ctx, hostActivity, data)

    override fun <T : Activity> handleNotification(
        ctx: Context, hostActivity: Class<T>, data: Map<String, String>, listener: ResultListener?,
    ) = notifications.handleNotification(ctx, hostActivity, data, listener)

    override fun <T : Activity> handleNotification(
        ctx: Context, hostActivity: Class<T>, data: Map<String, String>, listener: ResultListener?, bundle: Bundle?,
    ) = notifications.handleNotification(ctx, hostActivity, data, listener, bundle)

    override fun canHandlePushNotification(pushNotificationData: Map<String, String>) =
        notifications.isLavaNotification(pushNotificationData)

    /** Lava's own links are pass links: `<scheme>://pass/<id>` or `.../pass/<id>`. */
    override fun canHandleDeepLink(deepLinkUrl: String) = passId(deepLinkUrl) != null

    /**
     * Looks for "pass" among the host and then the path segments, and returns the segment after
     * it. Host pass with path /123 gives [pass, 123], i = 0, result 123. Host shop with path
     * /pass/abc gives [shop, pass, abc], result abc.
     */
    private fun passId(link: String): String? {
        val uri = Uri.parse(link)
        val segments = listOfNotNull(uri.host) + uri.pathSegments
        val i = segments.indexOf("pass")
        // takeIf covers the not-found case: indexOf gives -1, so getOrNull(0) alone would return
        // the first segment. A trailing "pass" with nothing after it also yields null.
        return segments.getOrNull(i + 1)?.takeIf { i >= 0 }
    }

    override fun handleDeepLink(ctx: Context, deepLinkData: String) = handleDeepLink(ctx, deepLinkData, null)

    /**
     * Every deep link is handled as a pass link, so a link without a pass id returns false and
     * opens nothing.
     */
    override fun handleDeepLink(ctx: Context, deepLinkData: String, listener: ResultListener?) =
        handlePassLink(ctx, deepLinkData, listener)

    override fun handlePassLink(ctx: Context, deepLinkData: String) = handlePassLink(ctx, deepLinkData, null)

    override fun handlePassLink(ctx: Context, deepLinkData: String, listener: ResultListener?): Boolean {
        // Returns false before any consent check or activity start. True means only that a pass
        // was requested, not that it opened.
        val id = passId(deepLinkData) ?: return false
        showInAppPass(ctx, id, listener)
        return true
    }

    override fun showInAppPass(ctx: Context, passId: String?) = showInAppPass(ctx, passId, null)

    /**
     * A null passId becomes the path "pass/" with an empty id.
     */
    override fun showInAppPass(ctx: Context, passId: String?, listener: ResultListener?) =
        openMicroApp(ctx, "pass/${passId.orEmpty()}", listener)

    private fun openMicroApp(ctx: Context, path: String, listener: ResultListener?) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context; without it Android throws when ctx isn't an Activity.
            ctx.startActivity(Intent(ctx, MicroAppActivity::class.java)
                .putExtra("URL_KEY", ApiV2.microAppUrl(path))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Success is reported as soon as the activity is requested, not when the page loads.
            listener?.onResult(true, "Opened")
        }, listener = listener)
    }

    override fun getInboxMessages(listener: InboxListener) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // On failure items is null, so the listener gets an empty list with the message. On
            // success the error is null.
            ApiV2.userClient.getInbox().send { ok, items, msg ->
                listener.onResult(ok, if (ok) null else msg, items.orEmpty().map {
                    // Both timestamps go through Instant.parse, so a malformed one throws inside
                    // this callback and the listener is not called.
                    InboxMessage(it.id, it.title, it.payload, it.read, Instant.parse(it.created_at), Instant.parse(it.expires_at))
                })
            }
        }, "Get inbox", ExecutionMode.ASYNC)
    }

    override fun <T : Activity> showInboxMessage(context: Context, hostActivityClass: Class<T>, message: InboxMessage) {
        // Rebuilds push data from the message so it opens through the same handleNotification path
        // as a push, and the Boolean result is not used.
        handleNotification(context, hostActivityClass, message.toNotificationData())
    }

    /**
     * The cast selects the InboxStyle overload over the InboxMessageListener one, which a bare
     * null would make ambiguous.
     */
    override fun showInboxMessages(context: Context) = showInboxMessages(context, null as InboxStyle?)

    override fun showInboxMessages(context: Context, style: InboxStyle?) {
        // Includes only the colours that are set, each passed through Uri.encode. titleColor
        // "#FFFFFF" gives titleColor=%23FFFFFF, and two parameters are joined with &.
        val query = listOfNotNull(style?.titleColor?.let { "titleColor=${Uri.encode(it)}" },
            style?.backgroundColor?.let { "backgroundColor=${Uri.encode(it)}" }).joinToString("&")
        // With no style, or no colours, the query is empty and the path is plain inbox.
        openMicroApp(context, if (query.isEmpty()) "inbox" else "inbox?$query", null)
    }

    override fun showInboxMessages(context: Context, listener: InboxMessageListener) = showInboxMessages(context)

    override fun showInboxMessages(context: Context, listener: InboxMessageListener, style: InboxStyle?) =
        showInboxMessages(context, style)

    override fun markInboxMessages(messageIds: List<String>, read: Boolean, listener: ResultListener?) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // The listener is passed to Wrapper.exec and also receives the response's (success,
            // message).
            ApiV2.userClient.markInbox(ApiModels.InboxUpdate(messageIds, read)).send { ok, _, msg -> listener?.onResult(ok, msg) }
        }, "Mark inbox", ExecutionMode.ASYNC, listener)
    }

    override fun deleteInboxMessages(messageIds: List<String>, listener: ResultListener?) {
        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, {
            // Only the ids are set; read keeps its null default.
            ApiV2.userClient.deleteInbox(ApiModels.InboxUpdate(messageIds)).send { ok, _, msg -> listener?.onResult(ok, msg) }
        }, "Delete inbox", ExecutionMode.ASYNC, listener)
    }
}
