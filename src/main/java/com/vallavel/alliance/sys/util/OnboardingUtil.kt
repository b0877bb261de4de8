package com.vallavel.alliance.sys.util

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.vallavel.alliance.components.favoritepersona.PersonaPickerActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.UriProvider

/**
 * The onboarding flow: the screens named by the release's app_config "onboarding_flow"
 * configuration ("|"-separated keys), less those already viewed, and where the app goes after it.
 */
class OnboardingUtil private constructor() {

    /** The flow's screens not yet viewed, in flow order. */
    val remainingScreens: List<String>
        get() = AppPersonaProvider.appStoreRelease.getAppConfig()
            ?.getStringConfiguration("onboarding_flow")
            ?.split("|")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() && !PreferenceUtil.getBoolean(viewedKey(it)) }
            ?: emptyList()

    fun saveScreenViewed(screen: String?) {
        if (!screen.isNullOrEmpty()) PreferenceUtil.put(viewedKey(screen), true)
    }

    /**
     * Opens the current persona's initial deep link, or its first menu item's, and ends the
     * onboarding task.
     */
    fun loadInitialPersonaDeeplink(activity: Activity) {
        AppPersonaProvider.getCurrentPersona { persona ->
            val link = persona.initialDeepLink ?: persona.menu.menuItems.firstOrNull()?.deepLink
            if (link != null) {
                activity.finishAffinity()
                PackageUtils.safeLaunchIntent(activity, Intent(Intent.ACTION_VIEW, UriProvider.parseUri(link)).putExtras(activity.intent))
            }
        }
    }

    /** Opens the favourite persona picker as a step of the flow. */
    fun loadPersonaPicker(activity: Activity, flow: String) {
        activity.startActivity(Intent(activity, PersonaPickerActivity::class.java).putExtra("onboarding_flow", flow))
    }

    /**
     * Asks whether to allow notifications, saves the answer as the notifications preference, then
     * calls onDone.
     */
    fun launchNotificationDialog(activity: Activity, onDone: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(LanguageProvider.getString("enable_notifications"))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                PreferenceUtil.put("preference_notifications_enabled", true)
                onDone()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                PreferenceUtil.put("preference_notifications_enabled", false)
                onDone()
            }
            .show()
    }

    fun requestPermissions(activity: Activity, permissions: Array<String?>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions.filterNotNull().toTypedArray(), requestCode)
    }

    private fun viewedKey(screen: String) = "onboarding_screen_viewed_$screen"

    companion object {
        private val instance = OnboardingUtil()

        @JvmStatic
        fun get(): OnboardingUtil = instance
    }
}
