/*
 * Shows a web page whose URL template gets values filled in from the current user and, when a
 * model type is configured, from a loaded content object. loadComponentForWebView reads the model
 * type and web link from the component. url() then resolves the template, stores the result in
 * mInitialUrl and loads it. The content path is asynchronous in lifecycleScope and ends in
 * checkTransformsAndLoad. Every URI also gets a language code on top of the base class's query
 * additions. Screen-view analytics go out here only when no model type is set; model-backed
 * screens are tracked once their content loads.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.util.ComponentUtil
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient
import com.vallavel.alliance.ui.fragments.webview.util.WebViewUtil
import com.vallavel.alliance.ui.views.ads.Ad
import kotlinx.coroutines.launch
import no.nrk.nativebridge.NativeBridgeWebView

/**
 * Webview Fragment that loads content of the configured model type and injects it into the URL.
 */

open class AllianceWebViewFragment : BaseWebviewFragment() {
    override fun getLayoutId() = R.layout.fragment_webview_alliance

    /**
     * Set only after a model object loads successfully in url(); stays null on the plain URL path
     * and when loading fails.
     */
    protected var mContentObject: IContent? = null

    /**
     * Stored lowercased; when non-null it selects the content-loading path in url() and suppresses
     * trackViewed.
     */
    protected var mModelType: String? = null

    override fun setupExtras() {
        with(WebViewUtil) { (mWebView as? NativeBridgeWebView).addTrackingHandlers() }
    }

    /**
     * Returns an ad only when both the ad unit path and an ad slot from the web view component
     * exist, otherwise null; the id argument and tracking name may be null.
     */
    override fun loadAdDetails(adConfigComponent: Component): Ad? {
        adConfigComponent.getStringConfiguration("ad_unit_path")?.let { adId ->
            Ad.getAdSlotFromComponent(mWebviewComponent)?.let { atfValue ->
                var id: String? = null
                arguments?.getString("id")?.let { id = it }
                val tracking = mWebviewComponent?.trackingName

                return Ad.generateAd(adId, atfValue, tracking, id, "style_config.floating_banner_bg_color")
            }
        }

        return null
    }

    protected override fun addAdditionalQueryToUri(url: String): Uri {
        val uri = Uri.parse(url)
        return addAdditionalQueryToUri(uri)
    }

    protected override fun addAdditionalQueryToUri(uri: Uri): Uri {
        // The base class query goes on first, then the language code is added to that already
        // extended URI.
        var updatedUri = super.addAdditionalQueryToUri(uri)
        updatedUri = UriProvider.addLanguageCodeParam(updatedUri, LanguageProvider.currentLanguage)
        return updatedUri
    }

    override fun setupWebViewClient() {
        mWebView?.let { web ->
            web.webViewClient = object : AllianceWebViewClient(
                mForceClicksOutOfApp,
                mShouldShowNavigation) {
                // Marks the initial URL as loaded each time a page finishes.
                override fun onPageFinished(view: WebView?, url: String?) {
                    hasLoadedInitialUrl = true
                }
            }
        }
    }


    override fun url(url: String?) {
        mModelType?.let { modelType ->
            lifecycleScope.launch {
                // Suspends inside lifecycleScope; the media type is fixed to article, and the id,
                // team and league codes come from arguments and may be null.
                val content: IContent? = DataProvider.loadModelObject(
                    modelType,
                    arguments?.getString("id"),
                    MediaType.ARTICLE,
                    ComponentUtil.getPersonTypeFromComponent(mWebviewComponent),
                    arguments?.getString("team_code"),
                    arguments?.getString("league_code")
                )

                content?.let { rawContent ->
                    mContentObject = rawContent
                    // The content object is exposed under the lowercased model type, so a model
                    // type of "article" makes it available under the key "article" beside "user".
                    mInitialUrl = ReflectionUtil.resolveParametersInString(
                        url, mutableMapOf(
                            "user" to UserProvider.user,
                            modelType.lowercase() to mContentObject
                        )
                    )
                    // Goes through the transform check instead of calling super.url directly.
                    checkTransformsAndLoad(mInitialUrl!!)

                    CoreModule.mainStore.dispatch(UserViewedContent(mContentObject))

                    WebViewUtil.trackAllianceWebView(mWebviewComponent, mContentObject)
                } ?: run {
                    // A null result loads nothing and shows a long toast; with no attached
                    // activity no toast appears.
                    lifecycleActivity?.runOnUiThread {
                        Toast.makeText(
                            context,
                            R.string.content_request_failed,
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
            }
        } ?: run {
            // Without a model type only the user is substituted, and loading and tracking happen
            // right away.
            val newUrl = ReflectionUtil.resolveParametersInString(
                url, mutableMapOf(
                    "user" to UserProvider.user
                )
            )
            mInitialUrl = newUrl
            super.url(newUrl)
            WebViewUtil.trackAllianceWebView(mWebviewComponent, null)
        }
    }

    override fun loadComponentForWebView() {
        super.loadComponentForWebView()

        mWebviewComponent?.getStringConfigurationOrNull("model_type")?.let {
            // Lowercased so it matches the map key built in url().
            mModelType = it.lowercase()
        }

        // When the component has a web link, it replaces whatever mInitialUrl the base class set.
        mWebviewComponent?.let { component ->
            component.webLink?.let { url ->
                mInitialUrl = url
            }
        }
    }

    fun checkTransformsAndLoad(url: String) {
        // Only this lookup key goes through UrlInterceptor. Its transformed URL arrives in a
        // callback and is posted to the web view, so super.url runs on the view's thread. If
        // mWebView is null, the transformed URL is dropped.
        if (mWebviewComponent?.lookupKey == "nfl_news_detail") {
            UrlInterceptor.transform(url) {
                mWebView?.let { web ->
                    web.post {
                        super.url(it)
                    }
                }
            }
        } else {
            super.url(url)
        }
    }

    override fun trackViewed() {
        // Tracks at most once, and skips screens with child fragments, components without a
        // tracking name, and model-backed screens.
        if (mHasTracked) {
            return
        }

        if (mHasChildrenFragments) {
            return
        }

        if (mWebviewComponent?.trackingName == null) {
            return
        }

        if (!mModelType.isNullOrEmpty()) {
            return
        }

        CoreModule.mainStore.dispatch(
            ScreenViewedAnalyticsAction(
                trackingName = mWebviewComponent?.trackingName,
                component = mWebviewComponent
            )
        )
        mHasTracked = true
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = bundleOf()) = AllianceWebViewFragment().apply {
            arguments = args
        }
    }
}
