package com.torsano.weblink

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torsano.ui.link.LinkActivity

/** Hands the files picked for the page (none when cancelled) back to the web view's pending callback. */
class LinkActivityResultCallback(private val activity: LinkActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        @Suppress("UNCHECKED_CAST")
        (activity.fileCallback as ValueCallback<Array<Uri>?>?)
            ?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        activity.fileCallback = null
    }
}
