package com.vallavel.alliance.sys.util.android

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil

/**
 * Dialogs the SDK screens share.
 */
object DialogUtils {

    /**
     * Tells the user that a feature needs consent they haven't given, offering the privacy
     * preferences. [onClose] runs once the dialog is gone, whichever button closed it.
     */
    @JvmStatic
    fun showPrivacyDialog(activity: Activity, onClose: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_dialog_title)
            .setMessage(R.string.privacy_dialog_message)
            .setPositiveButton(R.string.privacy_dialog_settings) { _, _ ->
                (activity as? FragmentActivity)?.let { AlliancePrivacyUtil.showPrivacyPreferences(it) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { onClose() }
            .show()
    }
}
