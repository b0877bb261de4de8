package com.torsano.weblink

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.torsano.ui.link.LinkActivity

/** Reports title and progress of the page, and lets the page pick files through the system picker. */
class LinkWebChromeClient(private val activity: LinkActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        activity.viewModel.state.value = activity.viewModel.state.value!!.copy(progress = newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        activity.viewModel.state.value = activity.viewModel.state.value!!.copy(title = title ?: "")
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // A callback still pending from an earlier chooser is answered with nothing first.
        @Suppress("UNCHECKED_CAST")
        (activity.fileCallback as ValueCallback<Array<Uri>?>?)?.onReceiveValue(null)
        activity.fileCallback = filePathCallback
        activity.activityLauncher.launch(fileChooserParams.createIntent())
        return true
    }
}
