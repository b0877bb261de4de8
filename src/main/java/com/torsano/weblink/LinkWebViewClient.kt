/*
 * Keeps the link screen's state in step with the web view. A page start records its url, and a
 * page finish records the url, the title and full progress.
 */
package com.torsano.weblink

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torsano.ui.link.LinkActivity

/** Keeps http(s) pages in the link screen, hands other links to the navigator, and reports the loaded url. */
class LinkWebViewClient(private val activity: LinkActivity) : WebViewClient() {
    /**
     * With no navigator, the web view loads every url itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        activity.navigator?.handle(request.url) ?: false

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.viewModel.state.value = activity.viewModel.state.value!!.copy(url = url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Progress is set to 100 here, so the state observer hides the bar even if the last
        // progress callback stopped below it.
        activity.viewModel.state.value =
            activity.viewModel.state.value!!.copy(url = url, title = view.title ?: "", progress = 100)
        activity.updateToolbarTints()
    }
}
