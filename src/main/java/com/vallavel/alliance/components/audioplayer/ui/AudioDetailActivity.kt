/*
 * Toolbar up and system back share one exit path that finishes the screen. When nothing sits below
 * it in the task, it first opens the current persona's initial deep link.
 */
package com.vallavel.alliance.components.audioplayer.ui

import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.util.PackageUtils

class AudioDetailActivity : ComponentToolbarActivity() {

    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        handleBackPressed()
    }

    private fun handleBackPressed() {
        // Only the task root launches the deep link; otherwise finishing returns to the previous
        // activity.
        if (isTaskRoot) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(AppPersonaProvider.currentPersona.initialDeepLink)
            )
            PackageUtils.safeLaunchIntent(this, intent)
        }

        finish()
    }
}
