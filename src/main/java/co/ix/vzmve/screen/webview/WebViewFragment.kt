/*
 * Fragment that shows a web page. newInstance stores the URL in its arguments, the presenter reads
 * it back through getURL and hands it to loadUrl.
 */
package co.ix.vzmve.screen.webview

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import co.ix.vzmve.R
import co.ix.vzmve.screen.base.BaseFragment

import timber.log.Timber

/**
 * Argument key shared by newInstance and getURL.
 */
private const val URL = "url"

class WebViewFragment : BaseFragment<WebViewFragmentContract.Presenter<WebViewFragmentContract.View>>(),
    WebViewFragmentContract.View {


    companion object {

        /**
         * Without this argument getURL returns null and no page loads.
         */
        fun newInstance(url: String): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = Bundle().apply { putString(URL, url) }
            return fragment
        }
    }

    override val contentLayout: Int get() = R.layout.fragment_webview

    override fun loadUrl(url: String?) {
        // view!! throws unless the fragment's view exists. Setting a WebViewClient keeps link
        // navigation inside this WebView.
        view!!.findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        view!!.findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        // Lets a secure page load some insecure subresources.
        view!!.findViewById<WebView>(R.id.webview).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        if (url != null) {
            view!!.findViewById<WebView>(R.id.webview).loadUrl(url)
        } else {
            // A null URL is only logged, and the page stays blank.
            Timber.w("URL is empty!")
        }
    }

    override fun getURL() = arguments?.getString(URL)
}
