package com.vallavel.alliance.sys.privacy.interfaces

import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacySdk

/**
 * A consent management SDK: the consent status of each category and SDK it manages, its banner
 * and preference screens. It broadcasts a change of a category's or an SDK's consent as an intent
 * whose action is the category id or the SDK id.
 */
interface IPrivacyProvider {
    var privacyListener: PrivacySettingObserver?

    fun getConsentStatus(category: String): Int

    fun getSDKConsentStatus(guid: String): Int

    fun showPrivacyPreferenceScreen(activity: FragmentActivity)

    fun shouldShowPrivacyModal(): Boolean

    fun showPrivacyModalIfRequired(activity: FragmentActivity, force: Boolean)

    fun registerReceiverWithCategory(category: String)

    fun registerReceiverWithGUID(guid: String)

    fun getPrivacyString(): String?

    fun getUSPrivacyString(): String?

    fun getSupportedGroups(): List<PrivacyCategory>

    fun getSupportedSdksForGroup(cid: String): List<PrivacySdk>

    fun getSupportedSDKs(): Set<String>
}
