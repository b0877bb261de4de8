/*
 * Logs the launch, shows the privacy dialog as soon as the activity is created, and finishes the
 * activity when the dialog's callback runs.
 */
package com.vallavel.alliance.sdks.lava.ui

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle

import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.util.android.DialogUtils

class LavaConsentDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogStash.i("Launching OneTrust Alert Box because consent flag is insufficient to access the Feature. We received the callback event.", this::class.java.simpleName, tag = "Lava", sdkName = "Lava")
        DialogUtils.showPrivacyDialog(this) {
            finish()
        }
    }
}
