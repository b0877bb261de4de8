/*
 * Shows Adobe identity values as preference summaries. It inflates the preference XML starting at
 * the root key supplied through the fragment arguments. It then requests the Experience Cloud id
 * and the identifier list from Identity, filling summaries when each callback fires.
 */
package com.vallavel.alliance.sdks.adobe.ui

import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.vallavel.alliance.sdks.adobe.R
import com.adobe.marketing.mobile.Identity

class AdobeDataFragment : PreferenceFragmentCompat() {

	private var mRootKey: String? = null

	companion object {
		@JvmStatic
		fun create(args: Bundle = Bundle()): AdobeDataFragment {
			val fragment = AdobeDataFragment()
			fragment.arguments = args

			return fragment
		}
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		mRootKey = rootKey
		setPreferencesFromResource(R.xml.adobe_data_preferences, rootKey)

		loadPreferences()
	}

	private fun loadPreferences() {
		loadIdentityInformation()
	}

	private fun loadIdentityInformation() {
		// findPreference returns null when a key is not under the current root screen, hence the
		// null-safe calls below.
		val adobePushId: Preference? = findPreference("adobe_push_id")
		val adobeAdId = findPreference<Preference>("adobe_ad_id")
		val adobeCloudId = findPreference<Preference>("adobe_cloud_id")

		Identity.getExperienceCloudId { experienceCloudId ->
			adobeCloudId?.setSummary(experienceCloudId)
		}

		// Each identifier appends "type: id --- ", so two identifiers give "A: 1 --- B: 2 --- ",
		// and the result goes on the push id preference.
		Identity.getIdentifiers { idList ->
			val text = StringBuilder()
			for (id in idList) {
				text.append("${id.idType}: ${id.id} --- ")
			}

			adobePushId?.setSummary(text.toString())
		}

	}
}
