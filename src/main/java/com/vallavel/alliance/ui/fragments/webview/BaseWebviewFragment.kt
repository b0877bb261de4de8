/*
 * Shows web content inside a fragment, configured from string arguments that turn on the bottom
 * browser bar, pull-to-refresh and link handling. handleArguments fills the flags, onCreate looks
 * up the component, and onCreateView reads the flags while it builds the WebView, so the flags
 * must be set before the view is created. onResume loads mInitialUrl until a page has finished
 * loading, and each finished page then refreshes the share intent. When a page asks for location
 * without the permission granted, the callback is parked in fields until
 * onRequestPermissionsResult answers it. Subclasses must implement setupExtras and may replace the
 * layout, clients, refresh behavior and URL decoration.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.PermissionUtil
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient

import timber.log.Timber

abstract class BaseWebviewFragment: AllianceFragment() {

    protected var mWebView: WebView? = null
    protected var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Each flag is parsed with toBoolean, so only the string "true" in any letter case turns it
     * on, and a missing key falls back to "false".
     */
    protected var mShouldSaveHistory = false
    protected var mShouldLoadUrlsInPlace = false
    protected var mShouldShowNavigation = false
    protected var mShouldDisableRefreshing = false
    protected var mProgressBar: ProgressBar? = null
    protected var mBrowserBar: View? = null
    protected var mForceClicksOutOfApp = false
    protected var mInitialUrl: String? = null

    /**
     * Holds a pending page location request between the prompt and the permission result.
     */
    private var mGeoCallback: GeolocationPermissions.Callback? = null
    private var mGeoRequestOrigin: String? = null

    protected var mWebviewComponent: Component? = null
    /**
     * Stays false until onPageFinished runs, so every onResume before that loads mInitialUrl
     * again.
     */
    protected var hasLoadedInitialUrl = false

    /**
     * Must match the check in onRequestPermissionsResult so that only this fragment's location
     * request answers the parked callback.
     */
    private val WEBVIEW_LOCATION_REQUEST_CODE = 45

    // Should be overridden to provide a custom layout for this fragment.
    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.fragment_webview_base;
    }

    // Any initial setup that happens before view is created
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadComponentForWebView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootViewGroup = inflater.inflate(getLayoutId(), container, false)
        mWebView = mRootViewGroup.findViewById<WebView>(R.id.webview)
        mSwipeRefreshLayout = mRootViewGroup.findViewById<SwipeRefreshLayout>(R.id.webview_refresh_layout)
        mBrowserBar = mRootViewGroup.findViewById<View>(R.id.webview_bottom_nav)

        // The layout may have no browser bar; when it has one, its buttons are wired only when the
        // flag shows the bar.
        mBrowserBar?.let { browserBar ->
            browserBar.visibility = if (mShouldShowNavigation) View.VISIBLE else View.GONE
            if (mShouldShowNavigation) {
                setupBottomNav()
            }
        }

        mSwipeRefreshLayout?.isEnabled = !mShouldDisableRefreshing
        // The settings come first, then the clients, so setupExtras and setupRefresh in a subclass
        // work on a fully configured WebView.
        setupWebView()
        setupWebViewClient()
        setupWebChromeClient()
        setupExtras()
        setupRefresh()

        return mRootViewGroup;
    }

    override fun onResume() {
        super.onResume()

        if (!hasLoadedInitialUrl) {
            url(mInitialUrl)
        }
    }

    private fun setupBottomNav() {
        // The background color comes from the style key for the toolbar, so the bar matches the
        // app's toolbar.
        mBrowserBar?.background = ColorDrawable(ColorProvider.getColor(this.context, "style_config.toolbar_background_color"))
        mRootViewGroup.findViewById<View>(R.id.webview_back_button).setOnClickListener {
            if (mWebView?.canGoBack() == true) { mWebView?.goBack() }
        }
        mRootViewGroup.findViewById<View>(R.id.webview_forward_button).setOnClickListener {
            if (mWebView?.canGoForward() == true) { mWebView?.goForward() }
        }
        mRootViewGroup.findViewById<View>(R.id.webview_share_button).setOnClickListener {
            // Shares the URL the WebView shows at the time of the click, not the initial one.
            lifecycleActivity?.let{ activity ->
                activity.startActivity(Intent.createChooser(Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, mWebView?.url)
                    type = "text/*"
                }, null))
            }
        }
        mRootViewGroup.findViewById<View>(R.id.webview_popout_button).setOnClickListener {
            // Opens the page that is showing now in an outside app that handles ACTION_VIEW.
            mWebView?.url?.let { currentUrl ->
                PackageUtils.safeLaunchIntent(lifecycleActivity, Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl)))
            }
        }
    }

    open fun setupWebView() {
        mWebView?.settings?.loadsImagesAutomatically = true
        mWebView?.settings?.allowFileAccess = true
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.allowContentAccess = true
        mWebView?.settings?.allowUniversalAccessFromFileURLs = false
        mWebView?.settings?.allowFileAccessFromFileURLs = false
        // Compatibility mode lets an HTTPS page load some insecure content rather than blocking
        // all of it.
        mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mWebView?.settings?.useWideViewPort = true
        mWebView?.settings?.setGeolocationEnabled(true)

        // Only FragmentWebView gets a back-reference to this fragment, and onDestroyView clears it
        // so the view no longer points at the fragment.
        if (mWebView is FragmentWebView) {
            (mWebView as FragmentWebView).setContainingFragment(this)
        }
    }

    override fun onDestroyView() {
        if (mWebView is FragmentWebView) {
            (mWebView as FragmentWebView).setContainingFragment(null)
        }
        super.onDestroyView()
    }

    /** Subclasses can override to provide a custom WebViewClient */
    open fun setupWebViewClient() {
        mWebView?.webViewClient = object : AllianceWebViewClient(mForceClicksOutOfApp, mShouldShowNavigation) {
            // Each finished page replaces the share data with its own URL and no title, which also
            // marks the initial load as done.
            override fun onPageFinished(view: WebView?, url: String?) {
                setShareData("", url)
                hasLoadedInitialUrl = true
            }
        }
    }

    /** Subclasses can override to provide a custom WebChromeClient */
    open fun setupWebChromeClient() {
        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage != null) {
                    Timber.d(consoleMessage.message() + " -- From line " +
                            consoleMessage.lineNumber() + " of " +
                            consoleMessage.sourceId())
                }
                // Returning true marks the console message as handled after it has been logged.
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                // Fine or coarse access is enough to grant at once, and the last argument asks
                // WebView to remember the grant; otherwise only fine location is requested, and
                // the answer is sent later.
                lifecycleActivity?.let { activity ->
                    if (PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        callback?.invoke(origin, true, true)
                    } else {
                        mGeoRequestOrigin = origin
                        mGeoCallback = callback

                        this@BaseWebviewFragment.requestPermissions(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                WEBVIEW_LOCATION_REQUEST_CODE
                        )
                    }
                }
            }
        }
    }

    /** Override this in subclasses to provide custom behavior when setting up the swipe to refresh */
    open fun setupRefresh() {
        mSwipeRefreshLayout?.let {
            // The spinner is cleared right after reload is called, so it does not wait for the
            // page to finish.
            it.setOnRefreshListener {
                mWebView?.reload()
                mSwipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    abstract fun setupExtras()

    override fun handleArguments() {
        super.handleArguments()
        arguments?.let {
            mShouldSaveHistory = it.getString("save_history", "false").toBoolean()
            mShouldLoadUrlsInPlace = it.getString("load_urls_in_place", "false").toBoolean()
            mShouldShowNavigation = it.getString("show_browser_bar", "false").toBoolean()
            mShouldDisableRefreshing =
                it.getString("disable_pull_to_refresh", "false").toBoolean()
            mForceClicksOutOfApp =
                it.getString("force_clicks_out_of_app", "false").toBoolean()
        }
    }

    /** Subclasses can override if their argument key is different */
    protected open fun loadComponentForWebView() {
        // The component is found by key in the current persona; if the key or component is
        // missing, mWebviewComponent stays null, and viewResumed dispatches that null.
        // A component screen (FragmentProvider) names its component under component_lookup_key.
        (arguments?.getString("component_uri_lookup_key") ?: arguments?.getString("component_lookup_key"))?.let {
            AppPersonaProvider.getCurrentPersona().component(it)?.let { component ->
                mWebviewComponent = component
                // The component's top_bar_links navigation menu becomes this fragment's options
                // menu.
                val navigation = component.navigation("top_bar_links")
                setOptionsMenu(navigation?.menu)
            }
        }
    }

    /** This method is used to parse and load any params or dynamic data into the url and load it into the webview */
    protected open fun url(url: String?) {
        url?.let {
            // URLs with parameters to resolve go through UriProvider.parseUri first; both paths
            // then pass through addAdditionalQueryToUri, which adds the user tags parameter.
            if (ReflectionUtil.needToResolveParameters(it)) {
                val uri = UriProvider.parseUri(url)
                mWebView?.loadUrl(addAdditionalQueryToUri(uri).toString())
            } else {
                mWebView?.loadUrl(addAdditionalQueryToUri(url).toString())
            }
            Timber.v("Initial Url = " + mWebView?.url)
        }
    }

    /**
     * The String overload only parses and delegates, so overriding the Uri version alone changes
     * both paths.
     */
    protected open fun addAdditionalQueryToUri(url: String): Uri =
        addAdditionalQueryToUri(Uri.parse(url))

    protected open fun addAdditionalQueryToUri(uri: Uri): Uri =
        UriProvider.addUserTagsParam(uri)

    /** This method should be used to create the intent used for sharing website text/link. Call this method once new share is relevant. */
    protected fun setShareData(title: String?, url: String?) {
        // With title "News" and url "u", the shared text becomes "News\n\nu"; with a null url no
        // intent is built, even if there is a title.
        val sb = StringBuilder()
        if (!title.isNullOrEmpty()) {
            sb.append(title).append("\n\n")
        }
        val intent = url?.let {
            sb.append(it)
            mShareIntent = Intent(Intent.ACTION_SEND)
            mShareIntent?.type = "text/plain"
            mShareIntent?.putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        // The let yields null only when url is null, so a missing URL clears any earlier share
        // intent.
        if (intent == null)
            mShareIntent = null
    }

    override fun viewResumed() {
        CoreModule.mainStore.dispatch(UserViewedComponent(mWebviewComponent))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == WEBVIEW_LOCATION_REQUEST_CODE) {
            // An empty result means the request was cancelled and counts as denied; index 0 is
            // fine location, the only permission requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGeoCallback?.invoke(mGeoRequestOrigin, true, true)
            } else {
                mGeoCallback?.invoke(mGeoRequestOrigin, false, false)
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
