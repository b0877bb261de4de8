package com.torsano.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torsano.ui.link.LinkActivity

/** Opens links for the players: in the SDK's own web screen, or in the Play Store. */
class BrowserLauncher(val context: Context) {
    /** Opens the url in LinkActivity; the scope names the player the link came from. */
    fun openUrl(url: String, scope: Any? = null) {
        val intent = Intent(context, LinkActivity::class.java).putExtra(LinkActivity.ARG_URL, url)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        fun playStoreIntent(context: Context, appId: String): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
