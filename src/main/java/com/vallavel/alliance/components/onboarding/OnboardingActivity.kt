/*
 * Runs one step of a configurable onboarding flow per activity instance. It reads the screens not
 * yet viewed, shows the first as a pitch screen from the app store release configuration, and
 * reacts to button presses according to the screen's lookup key. Advancing records the current
 * screen as viewed, then either starts a fresh OnboardingActivity for the next remaining screen or
 * opens the initial persona deep link, and finishes itself in both cases. Once no screens remain,
 * a preference flag is set and ApplicationDidFinishOnBoarding is dispatched, so later launches go
 * straight to the deep link.
 */
package com.vallavel.alliance.components.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.PermissionUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.activities.pitch.PitchActivity

import timber.log.Timber

class OnboardingActivity : PitchActivity() {
    private lateinit var mFlow: List<String>
    var mCurrent: String? = null

    final val LOCATION_PERMISSION_REQUEST_CODE = 1

    /**
     * If the intro flag is already set, the flow is bypassed entirely; an empty remaining list
     * also leads straight to loadNextActivity.
     */
    override fun loadComponent() {
        mFlow = OnboardingUtil.get().remainingScreens

        if (PreferenceUtil.getBoolean("has_user_seen_appintro", false)) {
            // we've already seen AppIntro, skip to the End
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        } else {
            mCurrent = mFlow.firstOrNull()

            if (mCurrent != null) {
                loadFromComponent()
            } else {
                loadNextActivity()
            }
        }
    }


    /**
     * The persona picker screen is handed the whole remaining flow joined by "|"; a screen with no
     * configured component is skipped rather than shown.
     */
    private fun loadFromComponent() {
        mComponent = AppPersonaProvider.appStoreRelease.component(mCurrent ?: "")

        if (mCurrent == "favorite_persona_selector") {
            OnboardingUtil.get().loadPersonaPicker(this, mFlow.joinToString("|"))
        } else if (mCurrent.isNullOrEmpty()) {
            loadNextActivity()
        } else if (mComponent == null) {
            loadNextActivity()
        } else {
            setupUI()
        }
    }


    /**
     * For location setup, permission is only requested when not yet granted, and advancing then
     * happens in onRequestPermissionsResult; when it is already granted, the press advances at once.
     * For notification setup, advancing waits for the dialog callback. A null component ignores the
     * press.
     */
    override fun handlePrimaryButtonPress() {
        mComponent?.let {
            when (it.lookupKey) {
                "onboarding_pitch" -> {
                    trackOnboardingState()
                    super.handlePrimaryButtonPress()
                }
                "location_setup" -> {
                    if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
                        OnboardingUtil.get().requestPermissions(this, getLocationPermissions(), LOCATION_PERMISSION_REQUEST_CODE)
                    else
                        loadNextActivity()
                }
                "notification_setup" -> {
                    OnboardingUtil.get().launchNotificationDialog(
                        this
                    ) {
                        loadNextActivity()
                    }
                }
                else -> loadNextActivity()
            }
        }
    }

    /**
     * Only the pitch screen defers to the base class; on any other screen the secondary button
     * simply advances.
     */
    override fun handleSecondaryButtonPress() {
        mComponent?.let {
            if (it.lookupKey == "onboarding_pitch") {
                trackOnboardingState()
                super.handleSecondaryButtonPress()
            } else
                loadNextActivity()
        }
    }

    override fun handleSkipPress() {
        // only the notification screen turns off notifications when skipped
        if (mCurrent.equals("notification_setup")) {
            PreferenceUtil.put("preference_notifications_enabled", false)
        }
        loadNextActivity()
    }

    /**
     * trackOnboardingState runs first so the current screen is recorded as viewed before
     * remainingScreens is checked for another step.
     */
    override fun loadNextActivity() {
        trackOnboardingState()

        if (OnboardingUtil.get().remainingScreens.isNotEmpty()) {
            startActivity(Intent(this, OnboardingActivity::class.java).putExtras(intent))
        } else {
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        }
        finish()
    }

    /**
     * Called before the base pitch button handling and from loadNextActivity; completion is
     * detected by remainingScreens being empty after saving.
     */
    private fun trackOnboardingState() {
        if (!mCurrent.isNullOrEmpty()) {
            OnboardingUtil.get().saveScreenViewed(mCurrent)
        }

        if (OnboardingUtil.get().remainingScreens.isEmpty()) {
            PreferenceUtil.put("has_user_seen_appintro", true)
            CoreModule.mainStore.dispatch(ApplicationDidFinishOnBoarding())
        }
    }

    private fun getLocationPermissions(): Array<String?> {
        return arrayOf<String?>(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Request code 0 only logs the first result and then advances. For the location request, each
     * permission is paired with its result by index: permissions [ACCESS_FINE_LOCATION] with
     * grantResults [GRANTED] give the notification provider [ACCESS_FINE_LOCATION].
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.i("Permission has been granted by user")
            } else {
                Timber.i("Permission has been denied by user")
            }
            loadNextActivity()
        } else if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            val grantedPermissions = ArrayList<String>()
            var i = 0

            for (permission in permissions) {
                // The size check guards against a results array shorter than permissions; i
                // advances only when that check passes, so later permissions count as not granted.
                if (grantResults.size > i && grantResults[i++] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission)
                }
            }

            ProviderManager.getNotificationProvider()?.onPermissionsGranted(grantedPermissions)
            loadNextActivity()
        }
    }

}
