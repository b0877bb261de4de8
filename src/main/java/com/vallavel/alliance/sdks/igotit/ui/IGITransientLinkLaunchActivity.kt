package com.vallavel.alliance.sdks.igotit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.vallavel.alliance.sdks.igotit.providers.IGotItProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import quadatro.model.IGIManager

/**
 * Handles deep linking when user selects I Got It notification on device
 */
class IGITransientLinkLaunchActivity : Activity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (!CoreModule.hasAppLoaded()) {
			// If the app is still loading (e.g. they cold open from notification),
			// and they should be deep-linked to IGI, pass the intent directly to Splash
			// so that the app will load first and then the IGI intent will be handled
			CrashlyticsUtil.log("IGI - App Not Loaded, loading splash!")
			Intent(this, SplashActivity::class.java).apply {
				putExtra("force_intent", intent)
				startActivity(this)
			}
			// Finishing removes this trampoline so back navigation skips it.
			finish()
		} else {
			CrashlyticsUtil.log("IGI - App Loaded Via IGI Deeplink")
			checkPayload(intent.extras)
			finish()
		}
	}

	private fun checkPayload(extras: Bundle?) {
		// Null or non-IGI extras are ignored, and the activity still finishes without launching
		// anything.
		if (extras != null && IGIManager.getInstance().isIGIPayload(extras)) {
			// The safe cast yields null when no IGotItProvider is registered under "i_got_it", and
			// then nothing launches.
			val igotit = ProviderManager.getSdkProvider("i_got_it") as? IGotItProvider

			igotit?.let {
				it.launch(this, extras)
			}
		}
	}
}
