package com.vallavel.alliance.sys.privacy.interfaces

/**
 * Told of consent changes by AlliancePrivacyUtil: an SDK registered by its id gets
 * onPrivacySettingChanged with its new status, one registered for all categories gets
 * onPrivacyCategorySettingChanged for each category. Statuses are the privacy provider's: 1 given,
 * 0 refused, -1 not yet known.
 */
interface PrivacySettingObserver {
    fun onPrivacySettingChanged(consentLevel: Int) {}

    fun onPrivacyCategorySettingChanged(category: String, status: Int) {}

    /** The SDK's own view of its consent, for the debug screens. */
    fun getCurrentSDKPrivacyStatus(): String = ""
}
