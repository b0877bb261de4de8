/*
 * Registers one provider instance with the platform's SDK, push and deep-link registries, then
 * sets up the IGI SDK on the main thread in sandbox or production mode, chosen from environment
 * parameters. Setup completion wires in the privacy observer, attaches the analytics listener and
 * pushes the current Firebase token. Launches, whether direct or from a deep link, may log the
 * user in first and then start IGIMainActivity with the given extras. Push messages and token
 * refreshes are passed on to IGIManager.
 */
package com.vallavel.alliance.sdks.igotit.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.sdks.igotit.listeners.IGotItAnalyticsListener
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.FirebaseMessageReceiver
import com.vallavel.alliance.sys.user.UserProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import quadatro.activities.IGIMainActivity
import quadatro.model.IGIManager
import quadatro.support.IGIUtils
import timber.log.Timber

class IGotItProvider(context: Context) : LaunchableSdkProvider, DeepLinkable, FirebaseMessageReceiver {
	companion object {

		private const val MODE_PROD = "QUADATRO_PRODUCTION_MODE"
		private const val MODE_SANDBOX = "QUADATRO_SANDBOX_MODE"

		@JvmStatic
		fun init(context: Context) {
			// The init block has already queued configure() before these registrations run; the
			// "i_got_it" key is the one IGITransientLinkLaunchActivity uses to look this provider
			// up.
			IGotItProvider(context).apply {
				ProviderManager.addSdkProvider("i_got_it", this)
				FCMProviderManager.registerReceiver(this)
				ProviderManager.registerDeepLinkable("i_got_it_launch", this)
			}
		}
	}

	/**
	 * The application context is kept rather than the caller's context, so the queued setup does
	 * not hold on to an Activity.
	 */
	private val mAppContext = context.applicationContext
	private val mAnalyticsListener = IGotItAnalyticsListener()
	/**
	 * Guards setAnalyticsListener so the listener is assigned at most once per provider.
	 */
	private var isAnalyticsAttached = false
	private var isInitialized = false

	/**
	 * Reports the SDK's current privacy status by enum name and routes consent changes to
	 * updateSDKConsent.
	 */
	private val mPrivacySettingObserver: PrivacySettingObserver = object :
		PrivacySettingObserver {

		override fun getCurrentSDKPrivacyStatus(): String {
			return IGIManager.getInstance().privacyStatus.name
		}

		override fun onPrivacySettingChanged(status: Int) {
			updateSDKConsent(status)
		}
	}

	init {
		configure()
	}

	private fun updateSDKConsent(status: Int) {
		LogStash.d(
			"Updating Consent Status for igi to $status",
			"IGotItProvider.kt",
			"updateSDKConsent",
			"OneTrust",
			"Consent Updated",
			"OneTrust"
		)
		// Only 0 opts out; any other value, such as 1 or -1, opts in.
		if (status == 0) {
			IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_OUT)
		} else {
			IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN)
		}
	}

	private fun configure() {
		// Posting defers setup to a later main-thread turn, so it runs after the constructor
		// returns and after init() has registered the provider.
		Handler(Looper.getMainLooper()).post {
			// Both branches are identical except for the mode constant passed to initialize.
			if (CoreModule.env.igiParameters.igiUseSandbox) {
				IGIManager.getInstance().initialize(
					CoreModule.env.igiParameters.igiApiKey,
					MODE_SANDBOX,
					CoreModule.env.igiParameters.igiSubDomain,
					mAppContext
				) { result, error ->
					isInitialized = true

					// The callback does not inspect result or error, so observer registration, the
					// listener and the token push run on every completion.
					AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("igi", mPrivacySettingObserver)
					setAnalyticsListener()
					setFirebaseToken()
				}
			} else {
				IGIManager.getInstance().initialize(
					CoreModule.env.igiParameters.igiApiKey,
					MODE_PROD,
					CoreModule.env.igiParameters.igiSubDomain,
					mAppContext
				) { result, error ->
					isInitialized = true

					AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("igi", mPrivacySettingObserver)
					setAnalyticsListener()
					setFirebaseToken()
				}
			}
		}

	}

	private fun setFirebaseToken() {
		// The token arrives asynchronously. A failed fetch is dropped without logging, and any
		// exception from setDeviceToken is logged as a warning and not rethrown.
		FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
			if (!task.isSuccessful) {
				return@OnCompleteListener
			}

			// Get the FCM token and set to IGI
			val token = task.result

			try {
				IGIManager.getInstance().setDeviceToken(token)
			} catch (e: Exception) {
				Timber.w("Failed to set token to IGI with error ${e.message}")
			}

		})
	}

	private fun setAnalyticsListener() {
		if (!isAnalyticsAttached) {
			isAnalyticsAttached = true
			IGIManager.getInstance().analyticsListener = mAnalyticsListener
		}
	}

	/**
	 * The URI is not used; only the bundle reaches launch.
	 */
	override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
		launch(context, args)
	}

	override fun launch(context: Context?, args: Bundle?) {
		// Login is attempted only when the user is logged in, has a user token and the environment
		// enables the feature. The activity starts in the login callback whatever its error.
		if (supportLoginLockedFeatures()) {
			IGIManager.getInstance().loginWithTickerMaster(UserProvider.ticketingId, null) { result, error ->
				Timber.d("IGotIt: launch - logged in user with ticketingId ${UserProvider.ticketingId}. Error? $error")
				launchIGIActivity(context, args)
			}
		} else {
			launchIGIActivity(context, args)
		}
	}

	private fun launchIGIActivity(context: Context?, args: Bundle? = null) {
		// With a null context nothing is started.
		context?.run {
			Intent(this, IGIMainActivity::class.java).apply {
				args?.let { bundle ->
					putExtras(bundle)
				}
				startActivity(this)
			}
		}
	}

	/**
	 * Uses the same catch-and-warn handling as setFirebaseToken, so a rejected token never reaches
	 * the push dispatcher.
	 */
	override fun onTokenRefresh(token: String) {
		try {
			IGIManager.getInstance().setDeviceToken(token)
		} catch (e: Exception) {
			Timber.w("IGI onTokenRefresh failed with error ${e.message}")
		}
	}

	override fun onMessageReceived(message: RemoteMessage) {
		IGIManager.getInstance().handleRemoteMessage(message.data)
	}

	/**
	 * The static check on the data map decides whether this receiver is offered the message in
	 * onMessageReceived.
	 */
	override fun canHandleMessage(message: RemoteMessage): Boolean {
		return IGIManager.shouldHandleRemoteMessage(message.data)
	}

	override fun getSdkInformation(): List<SdkInformation> {
		return listOf(SdkInformation("I Got It", IGIUtils.sdkVersion(), "com.igotitinc.igilibraryv2")) // TODO hardcoded
	}


	private fun shouldLoginUser(): Boolean {
		return supportLoginLockedFeatures() && IGIManager.getInstance().currentUser == null
	}

	private fun supportLoginLockedFeatures(): Boolean {
		return UserProvider.isLoggedIn && UserProvider.userToken != null && CoreModule.env.includes.ticketmaster
	}

}
