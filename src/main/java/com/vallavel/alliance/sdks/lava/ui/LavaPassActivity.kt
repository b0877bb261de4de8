/*
 * Passes the deep link from the launching intent's data string to the Lava SDK and acts on the
 * result. On success it records a screen-view analytics action through the main store and closes.
 * On failure it logs and shows the privacy dialog, closing once that dialog's callback runs.
 */
package com.vallavel.alliance.sdks.lava.ui

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.android.DialogUtils
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.ResultListener

class LavaPassActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent carries no data string, the SDK is never called and the activity stays
        // open.
        intent.dataString?.let {
            Lava.instance.handleDeepLink(
                this, it,
                object : ResultListener {
                    override fun onResult(success: Boolean, message: String) {
                        if(success) {
                            dispatchMainThread(CoreModule.mainStore, ScreenViewedAnalyticsAction(screenName = "Lava Member Pass"))
                            finish()
                        } else {
                            LogStash.i("Launching OneTrust Alert Box because consent flag is insufficient to access the Feature. We received the callback event.", this::class.java.simpleName, tag = "Lava", sdkName = "Lava")
                            // The qualified this is required because a bare this here refers to
                            // the ResultListener object, not the activity.
                            DialogUtils.showPrivacyDialog(this@LavaPassActivity) {
                                finish()
                            }
                        }
                    }
                }
            )
        }
    }
}
