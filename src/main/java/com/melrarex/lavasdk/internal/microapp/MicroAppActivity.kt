/*
 * Shows a micro app page in a WebView and sends a user token and device id as request headers on
 * the first load. onCreate runs inside a Wrapper.exec block. It inflates the layout, reads the URL
 * from the intent, adds a JavaScript bridge whose close call finishes the activity, sets up the
 * WebView and then calls loadPage. If the URL, token or device id is missing, loadPage calls
 * onMicroAppFetched with false, which swaps in an inline error page and hides the progress bar.
 * onDestroy turns off JavaScript and destroys the WebView before calling super.onDestroy.
 */
package com.melrarex.lavasdk.internal.microapp

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity

import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.R
import com.melrarex.lavasdk.internal.AuthManager
import com.melrarex.lavasdk.internal.MicroAppListener
import com.melrarex.lavasdk.internal.SPManager
import com.melrarex.lavasdk.internal.Wrapper
import com.melrarex.lavasdk.internal.core.ExecutionContext

internal class MicroAppActivity : FragmentActivity(), MicroAppListener {
    /**
     * Filled from the "URL_KEY" intent extra. If the extra is absent it stays null, and loadPage
     * treats that as a failure.
     */
    private var microAppUrl: String? = null

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var microAppJsHandler: MicroAppJsHandler? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Wrapper.exec(setOf(LavaPIConsentFlag.Functional), false, { logCtx: ExecutionContext ->

            setContentView(R.layout.activity_micro_app)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            @Suppress("DEPRECATION")
            intent?.let {
                if (it.hasExtra("URL_KEY")) {
                    microAppUrl = it.getStringExtra("URL_KEY")
                }
            }

            // Records the URL in the log context even when it is null, so failed launches still
            // show what was passed.
            logCtx.addValue("microAppUrl", microAppUrl)

            webView = findViewById(R.id.webView)
            progressBar = findViewById(R.id.progressBar)

            // Closing the micro app from JavaScript also closes this activity
            microAppJsHandler = object : MicroAppJsHandler() {
                @JavascriptInterface
                override fun onCloseButtonClick() {
                    // The body runs inside execWithCatch, so a failure in the base handler goes
                    // through the wrapper, and finish follows only after the base call.
                    Wrapper.execWithCatch(setOf(LavaPIConsentFlag.StrictlyNecessary), false, { _: ExecutionContext ->
                        super.onCloseButtonClick()
                        finish()
                    })
                }
            }

            webView?.settings?.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                displayZoomControls = false
                // Each load of the page goes to the network instead of any cached copy.
                cacheMode = WebSettings.LOAD_NO_CACHE
                loadsImagesAutomatically = true
                builtInZoomControls = false
            }

            // Registered before loadPage calls loadUrl, so scripts on the first loaded page can
            // reach the bridge as LavaJSInterface.
            microAppJsHandler?.let { webView?.addJavascriptInterface(it, "LavaJSInterface") }
            webView?.webChromeClient = WebChromeClient()

            loadPage(logCtx)
        })
    }

    private fun loadPage(ec: ExecutionContext) {
        // A missing URL logs an error and shows the error page. The return just ends loadPage,
        // because onMicroAppFetched returns Unit.
        if (microAppUrl == null) {
            ec.e("MicroApp URL is empty")
            return onMicroAppFetched(false, "MicroApp URL is empty", ec)
        }

        webView?.apply {
            // The client is set only after the URL check passes, so an activity with no URL never
            // gets these callbacks.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // onPageFinished can fire while progress is still below 100, so the bar is
                    // hidden only when loading is complete.
                    if (view.progress == 100) {
                        progressBar?.apply { visibility = View.GONE }
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    // Errors are logged and then passed to the default handling, and the progress
                    // bar is left as it is.
                    ec.e(error.toString())
                    super.onReceivedError(view, request, error)
                }
            }
        }

        // The secure token is used only when the flag is exactly true. A false flag or a null
        // SPManager instance falls back to the signed-in user's token.
        val token = if (SPManager.getInstance()?.enforceSecureMemberToken == true) {
            SPManager.getInstance()?.secureMemberToken
        } else {
            AuthManager.getUser()?.token
        }

        val deviceId = AuthManager.getAppInstallID()
        // A null or empty token, or an empty device id, stops the load before any request is sent.
        if (token.isNullOrEmpty() || deviceId.isEmpty()) {
            // The token appears in the log only when it is null or empty. A real token is replaced
            // with "<hidden>".
            ec.e("Invalid data for Access Token: ${if (token.isNullOrEmpty()) token else "<hidden>"} and Device Id: $deviceId")
            return onMicroAppFetched(false, "Invalid data for Access Token or Device Id", ec)
        }

        // The URL was checked against null above. The token and device id travel as headers on
        // this request only, not on links followed later.
        webView?.loadUrl(
            microAppUrl!!, mapOf(
                "Lava-User-Token" to token,
                "Lava-Device" to deviceId,
            )
        )
    }

    override fun onBackPressed() {
        Wrapper.execWithCatch(setOf(LavaPIConsentFlag.StrictlyNecessary), false, { _: ExecutionContext ->
            super.onBackPressed()
        })
    }

    override fun onDestroy() {
        Wrapper.execWithCatch(setOf(LavaPIConsentFlag.StrictlyNecessary), false, { _: ExecutionContext ->
            if (null != webView) {
                // JavaScript is turned off before destroy, and the field is set to null so later
                // calls through webView?. do nothing.
                webView?.settings?.javaScriptEnabled = false
                webView?.destroy()
                webView = null
            }
        })

		// Runs after the wrapped cleanup, whatever that block's outcome.
		super.onDestroy()
    }

    override fun onMicroAppFetched(success: Boolean, message: String, logCtx: ExecutionContext) {
        // On success the only effect is a debug log line.
        if (success) {
            logCtx.d("onMicroAppFetched")
        } else {
            // The WebView and progress bar are changed inside runOnUiThread.
            runOnUiThread {
                // Empty base and history URLs are passed, and the message is loaded as inline HTML
                // in place of the page.
                webView?.loadDataWithBaseURL(
                    "",
                    "<p style=\"text-align:center; font-size: 2.4rem;\">Oops! We couldn't load the survey right now.<br /> Please try login again.</p>",
                    "text/html",
                    "UTF-8",
                    ""
                )
                progressBar?.visibility = View.GONE
            }
            logCtx.e("Page load failed error: $message")
        }
    }

}
