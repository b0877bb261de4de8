package com.vallavel.alliance.sys.providers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.genericmessage.GenericMessageActivity
import com.vallavel.alliance.components.audioplayer.ui.AudioDetailActivity
import com.vallavel.alliance.components.developersdkinfo.DeveloperSdkInfoActivity
import com.vallavel.alliance.components.developersettings.DeveloperPreferencesActivity
import com.vallavel.alliance.components.preference.PreferencesActivity
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.constants.WEBVIEW_TYPE
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.interfaces.SSOProvider
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.util.ContextUtils
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.activities.webview.DrawerWebViewActivity
import com.vallavel.alliance.ui.activities.webview.ModalWebViewActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vallavel.alliance.sys.exceptions.AllianceDataException
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import java.net.URISyntaxException
import kotlin.jvm.JvmStatic
import kotlin.text.contains
import timber.log.Timber

/**
 * The [RoutingProvider] contains functionality related to
 * application navigation.
 */
open class RoutingProvider protected constructor(c: Context) {

    var mContext: Context = c.applicationContext

    fun handleDeepLinkImpl(context: Context, intent: Intent?) {
        // Make sure we have a valid intent.
        intent ?: return

        // Register an initial bundle with all the extras of the intent.
        val bundle = Bundle()
        intent.extras?.let {
            bundle.putAll(it)
        }

        // Short circuit if there's no URI
        val uri = intent.data ?: return

        // Dump all query parameters into the bundle.
        for (param in uri.queryParameterNames) {
            bundle.putString(param, uri.getQueryParameter(param))
        }
        handleDeepLinkImpl(context, uri, bundle)
    }

    /**
     * Handle a deep link that contains a URI and a bundle.
     * @param context The context the deep link is launched from. If it belongs to an activity and a
     * persona switch is required, that activity's task affinity is finished first.
     * @param uri The URI from the deep link to parse.
     * @param bundle The collection of bundle arguments captured by the deep link.
     */
    fun handleDeepLinkImpl(context: Context, uri: Uri, bundle: Bundle) {
        // track clicked analytic. If it is null, do not track.
        handleClickTracking(uri)
        // Hand the link to the SDKs that wait for one of its query parameters.
        UriQueryParamInterceptor.handleIntercepts(uri)

        // Pass the deep link URL itself along so components can rely on it
        // instead of the raw contents of the bundle.
        bundle.putString("route_url", uri.toString())

        // Check if a persona switch is required..
        val requestedPersona = uri.getQueryParameter("persona_lookup_key")

        // No persona in deep link, push route normally.
        if (requestedPersona == null) {
            handleInterceptIfNeeded(context, uri, bundle)
        }
        // Persona in deep link and we need to switch back to root.
        else if (AppPersonaProvider.shouldUpdateCurrentPersona(requestedPersona)) {
            // Close all activities of the current task before switching persona.
            if (ContextUtils.isActivity(context)) {
                (ContextUtils.getActivity(context))?.finishAffinity()
            }
            AppPersonaProvider.updateCurrentPersonaIfNeeded(requestedPersona) {
                // Wait for the new persona before routing to the requested deep link.
                handleInterceptIfNeeded(context, uri, bundle)
            }
        }
        // Same persona, push the route normally.
        else {
            handleInterceptIfNeeded(context, uri, bundle)
        }
    }

    /**
     * Check to see if we should intercept the [uri] and [bundle] with another request ([SSOActivity]
     * for instance) when the link requires a logged in user.
     * @param context A valid context.
     * @param uri The deep link URI to parse and potentially might be placed in a new bundle and passed onto
     * an intercepter such as the [SSOActivity].
     * @param bundle The bundle with query items of the link appended that may be passed to the intercepter.
     */
    private fun handleInterceptIfNeeded(context: Context, uri: Uri, bundle: Bundle) {
        if (!bundle.containsKey("sso") || bundle.getString("sso", "false") != "true") {
            handleDeepLinkRouting(context, uri, bundle)
            return
        }

        // Check logged in state.
        val provider = ProviderManager.getSSOProvider()
        if (provider != null && provider.isLoggedIn()) {
            handleDeepLinkRouting(context, uri, bundle)
            return
        }

        val ssoIntent = Intent(context, SSOActivity::class.java)
        ssoIntent.putExtras(bundle)

        context.startActivity(ssoIntent)
        return
    }

    /**
     * After determining/verifying a persona switch isn't needed/required and dealing with the
     * [SSOProvider] and intercept request, all that is left is dealing with providers, loading a
     * component, or implementing a special webview. If all other matches fail, attempt to treat the
     * host as a persona component and attempt to launch it.
     * @param context The context that the deep link was initiated from.
     * @param uri The [Uri] that's being routed.
     * @param bundle The map of possible extras.
     */
    @VisibleForTesting
    internal fun handleDeepLinkRouting(context: Context, uri: Uri, bundle: Bundle) {
        val host = uri.host ?: return

        // handle deeplink via providers first
        if (ProviderManager.canProviderHandleDeepLink(host)) {
            bundle.putString("data_uri", uri.toString())
            bundle.putString("data_host", uri.host)
            ProviderManager.handleDeepLink(context, host, uri, bundle)
        } else {
            when {
                host == "open_webview" -> openWebView(
                    WEBVIEW_TYPE.PARTNER,
                    context,
                    uri, bundle
                )

                host == "open_alliance_webview" -> openWebView(
                    WEBVIEW_TYPE.ALLIANCE,
                    context,
                    uri,
                    bundle
                )

                host == "loyalty" -> openLoyaltyProvider(context, uri, bundle)

                host == "launch_app" -> launchApp(context, bundle)

                // Default components found within most personas.
                host == "settings" -> context.startActivity(
                    Intent(
                        context,
                        PreferencesActivity::class.java
                    )
                )

                host == "app-settings" -> context.startActivity(
                    Intent(
                        context,
                        DeveloperPreferencesActivity::class.java
                    )
                )

                host == "sdkInfo" -> context.startActivity(
                    Intent(
                        context,
                        DeveloperSdkInfoActivity::class.java
                    )
                )

                // Attempt to load the component through the key in our active persona
                else -> loadComponent(context, host, uri, bundle)
            }
        }
    }

    /**
     * Handles opening a WebView
     * @param webviewType The web view type passed on to the launched web view activity.
     * @param uri The url to load the WebView with.
     * @param bundle The extra data we want to pass into the activity.
     */
    private fun openWebView(webviewType: WEBVIEW_TYPE, context: Context, uri: Uri, bundle: Bundle) {

        val webViewBundle = Bundle()
        webViewBundle.putAll(bundle)
        webViewBundle.putSerializable("webview_type", webviewType)

        // Remap the component lookup key for the web view.
        if (webViewBundle.containsKey("component_lookup_key")) {
            webViewBundle.putString(
                "component_uri_lookup_key",
                webViewBundle.getString("component_lookup_key")
            )
        }

        // capture the bundle params; getQueryParameter already decodes them, links included
        uri.queryParameterNames.forEach {
            webViewBundle.putString(it, uri.getQueryParameter(it))
        }

        val showInModal =
            uri.getQueryParameter("show_in_modal")?.toBoolean() ?: false

        val intent = if (showInModal || loadActivityWithBackButton("", bundle)) {
            Intent(context, ModalWebViewActivity::class.java)
        } else {
            Intent(context, DrawerWebViewActivity::class.java)
        }

        intent.putExtras(webViewBundle)
        context.startActivity(intent)
    }

    /**
     * Load a specified component based on [key]. If [key] is unable to be loaded, attempt to fallback to
     * the first component in the menu (home). If that fails/was already tried then treat it as a broken
     * flow and intervene by navigating to the recovery activity.
     * @param context The context of the component.
     * @param key The component key to look up and attempt to open.
     * @param bundle The map of possible extras.
     */
    private fun loadComponent(context: Context, key: String, uri: Uri, bundle: Bundle) {
        AppPersonaProvider.getCurrentPersona { persona ->
            val component = persona.component(key)
            if (component != null) {
                openScreenComponent(context, key, uri, bundle, component)
            } else {
                // Notify the user of a failure, including what we failed to load.
                Toast.makeText(context, "Unknown component $key", Toast.LENGTH_LONG).show()

                // Attempt to fall back to the first tile in the menu as a last resort (home),
                // but only if we aren't already using the first tile (home).
                if (persona.menu.menuItems.firstOrNull()?.deepLink != null && uri.toString() != persona.menu.menuItems.firstOrNull()?.deepLink) {
                    // Attempt to load the home link.
                    val tabRoute = Uri.parse(persona.menu.menuItems.first().deepLink)
                    handleDeepLinkRouting(context, tabRoute, bundle)
                } else {
                    FirebaseCrashlytics.getInstance().recordException(
                        AllianceDataException("Requested Component $key failed to load and is either the first menu item of ${persona.lookupKey} or the persona data is invalid.")
                    )
                    context.startActivity(Intent(context, RecoveryActivity::class.java))
                }
            }
        }
    }

    /**
     * Directly open the screen component based on [key] and the [component] passed into this func.
     * @param context Context of the launching activity/component.
     * @param key The component key that the [component] was based on.
     * @param bundle The map of possible extras.
     */
    @VisibleForTesting
    internal fun openScreenComponent(context: Context, key: String, uri: Uri, bundle: Bundle, component: Component) {
        // Handle the launching of the video player with a video_id.
        if (key == "video_detail") {
            val activityBundle = Bundle()
            activityBundle.putString("video_id", uri.getQueryParameter("video_id"))
            activityBundle.putString("media_tag", uri.getQueryParameter("media_tag"))
            activityBundle.putString(
                "name",
                component.trackingName
            )
            val i = Intent(context, VideoActivity::class.java)
            i.putExtras(activityBundle)
            context.startActivity(i)

        } else if (key == "audio_detail") {
            val activityBundle = Bundle()
            activityBundle.putString("audio_id", uri.getQueryParameter("audio_id"))
            activityBundle.putString(
                "name",
                component.trackingName
            )
            activityBundle.putBoolean("is_audio_stream", false)
            activityBundle.putBoolean("show_modal", true)
            activityBundle.putString("route_url", bundle.getString("route_url", ""))

            val i = Intent(context, AudioDetailActivity::class.java)
            i.putExtras(activityBundle)
            i.putExtra("component_key", key)
            context.startActivity(i)
        } else if (key == "generic_message") {
            context.startActivity(Intent(context, GenericMessageActivity::class.java))
        } else if (key == "live_audio_player") {
            val activityBundle = Bundle()
            activityBundle.putString(
                "name",
                component.trackingName
            )
            activityBundle.putBoolean("is_audio_stream", true)
            activityBundle.putBoolean("show_modal", true)
            activityBundle.putString("route_url", bundle.getString("route_url", ""))

            val i = Intent(context, AudioDetailActivity::class.java)
            i.putExtras(activityBundle)
            i.putExtra("component_key", "live_audio_player")
            context.startActivity(i)
        } else {
            bundle.putString("name", component.trackingName)

            val intent = if (loadActivityWithBackButton(key, bundle)) {
                Intent(context, ComponentToolbarActivity::class.java)
            } else {
                Intent(context, ComponentDrawerActivity::class.java)
            }

            intent.putExtras(bundle)
            intent.putExtra("component_key", key)
            context.startActivity(intent)
        }
    }

    /**
     * Handles opening a loyalty tab view
     * @param uri The url.
     */
    private fun openLoyaltyProvider(context: Context, uri: Uri, bundle: Bundle) {
        val loyaltyProvider = ProviderManager.getLoyaltyProvider()
        if (loyaltyProvider != null) {
            val action = uri.getQueryParameter("action")
            action?.let {
                loyaltyProvider.launchWithDefaultView(context, it)
            }
        }
    }

    fun handleClickTracking(uri: Uri) {
        val clickedTrackingName = uri.getQueryParameter("click_tracking_name")
        if (clickedTrackingName != null) {
            CoreModule.mainStore.dispatch(ItemClickedAnalyticsAction(clickedTrackingName))
        }
    }

    private fun loadActivityWithBackButton(key: String, bundle: Bundle = Bundle()) =
        key.contains("_detail", true) || GeneralUtils.checkBundleBooleanUriParam(
            bundle,
            "is_detail"
        ) || GeneralUtils.checkBundleBooleanUriParam(bundle, "show_modal")

    private fun launchApp(context: Context, bundle: Bundle) {
        val appPackage = bundle.getString("android_package_name")
        if (appPackage != null) {
            PackageUtils.startOutsideApplicationOrShop(context, appPackage)
        }
    }

    companion object {
        //region Variables
        /** The singleton instance for this class. */
        private var instance: RoutingProvider? = null
        //endregion

        //region Init
        /**
         * Initialize the singleton instance and attach properties.
         * @param context The context used to set this instance.
         */
        @JvmStatic
        fun init(context: Context) {
            instance = RoutingProvider(context.applicationContext)
        }
        //endregion

        //region Accessor
        /**
         * Attempt to get singleton instance. It requires a context to avoid leaking contexts.
         * @param c Context to get the application instance of.
         */
        @JvmStatic
        fun getInstance(c: Context? = CoreModule.appContext): RoutingProvider {
            if (instance == null) {
                val context = c?.applicationContext ?: CoreModule.appContext
                init(context)
            }
            return instance!!
        }
        //endregion

        //region Deep Linking
        /**
         * Attempt to handle the deep link and find matching routes as well as attach properties and
         * attempt to launch it.
         * @param context Context object used to launch the matching route.
         * @param uri Deep link URI to treat as a route.
         * @param bundle Collection of properties that may be used in the route, such as a message id,
         * title, nonce etc.
         */
        @JvmStatic
        fun handleDeepLink(context: Context, uri: Uri, bundle: Bundle = Bundle()) {
            getInstance(context).handleDeepLinkImpl(context, uri, bundle)
        }

        /**
         * Attempt to handle the deep link and find matching routes as well as attach properties and
         * attempt to launch it.
         * @param context Context object used to launch the matching route.
         * @param intent The intent that was sent to the original launching context.
         */
        @JvmStatic
        fun handleDeepLink(context: Context, intent: Intent?) {
            getInstance(context).handleDeepLinkImpl(context, intent)
        }

        /**
         * Attempt to construct a uri and pass it along to the [Uri] based launchDeepLink. If the
         * [urlString] is null then log a warning.
         * @param context Context object used to launch the matching route.
         * @param urlString The url that needs to be parsed.
         */
        @JvmStatic
        fun launchDeepLink(context: Context, urlString: String?) {
            if (urlString != null) {
                try {
                    val uri = Uri.parse(urlString)
                    launchDeepLink(context, UriProvider.parseUri(uri))
                } catch (e: URISyntaxException) {
                    Timber.w("Unable to parse URI")
                }
            } else {
                Timber.w("Null urls can't be launched.")
            }
        }

        /**
         * A public wrapper to launch a new activity with an intent. This can be used if you
         * just want to create a quick [Uri] and pass it along.
         * @param context Context object used to launch the matching route.
         * @param uri The uri that need to be passed, such at a url like "https://www.google.com"
         */
        @JvmStatic
        fun launchDeepLink(context: Context, uri: Uri) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                Timber.w("Unable to parse URI")
            }
        }
        //endregion
    }
}
