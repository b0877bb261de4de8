/*
 * Displays a dynamic notification: it reads the push data bundle nested in the intent and shows
 * the parsed title and body as plain text.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melrarex.lavasdk.internal.JsonUtils

/** Shows a dynamic notification's title and body over the app. */
internal class DynamicNotificationActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data sits two levels deep: the bundle under INTENT_IDENTIFIER, then DATA inside it.
        // A missing level gives null.
        val data = intent.getBundleExtra(NotificationInAppManager.INTENT_IDENTIFIER)?.getBundle(NotificationInAppManager.DATA)
        val info = JsonUtils.fromJsonOrNull(data?.getString("message"), NotificationMetaDataInfo::class.java)
        setContentView(TextView(this).apply {
            // Null parts are dropped, and with neither part present the text is empty.
            text = listOfNotNull(info?.title, info?.body_content).joinToString("\n\n")
            setPadding(48, 48, 48, 48)
        })
    }
}
