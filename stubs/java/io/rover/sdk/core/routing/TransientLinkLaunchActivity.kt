/*
 * Stand-in for the Rover SDK's link trampoline activity (not served by any registry). Rover's
 * experience renderer isn't rebuilt, so the link in the intent is handed to the app's own activity
 * for it (any but this one), and the trampoline finishes.
 */
package io.rover.sdk.core.routing

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class TransientLinkLaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { uri ->
            val view = Intent(Intent.ACTION_VIEW, uri).setPackage(packageName)
            packageManager.queryIntentActivities(view, 0)
                .firstOrNull { it.activityInfo.name != javaClass.name }
                ?.let { startActivity(view.setClassName(packageName, it.activityInfo.name)) }
        }
        finish()
    }
}
