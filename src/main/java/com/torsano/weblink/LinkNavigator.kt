package com.torsano.weblink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.torsano.ui.link.LinkActivity

/** Hands links the web view can't show (other schemes than http and https) to the app that handles them. */
class LinkNavigator(private val activity: LinkActivity) {
    /** True when the link was handed on (or nothing handles it), so the web view doesn't load it. */
    fun handle(uri: Uri): Boolean {
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            activity.loggingService.log("No app for $uri", "Storyteller")
        }
        return true
    }
}
