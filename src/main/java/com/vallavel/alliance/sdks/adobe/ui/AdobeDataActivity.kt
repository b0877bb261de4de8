/*
 * Hosts the Adobe data preference screens inside a toolbar activity with an up arrow. On first
 * creation it adds a root AdobeDataFragment. When a nested PreferenceScreen is opened, it replaces
 * the fragment with a new one rooted at that screen's key and pushes the change onto the back
 * stack. Back pops these nested screens before the activity itself handles back.
 */
package com.vallavel.alliance.sdks.adobe.ui

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.vallavel.alliance.constants.StringParams
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

class AdobeDataActivity : AllianceToolbarActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
				.add(R.id.root_container, AdobeDataFragment.create(), StringParams.SINGLE_PANE)
				.commit()
		}
	}

	override fun setupMainViewBinding() {
		// The layout must provide R.id.root_container, which both fragment transactions target.
		DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
		super.setupMainViewBinding()
	}

	override fun onPreferenceStartScreen(
		caller: PreferenceFragmentCompat,
		preferenceScreen: PreferenceScreen
	): Boolean {
		val fm = supportFragmentManager
		val transaction = fm.beginTransaction()
		val args = Bundle()
		// The new fragment receives this key as rootKey in onCreatePreferences and shows only that
		// sub-screen.
		args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.key)
		val fragment: Fragment = AdobeDataFragment.create(args)
		transaction.replace(R.id.root_container, fragment, preferenceScreen.key)
		transaction.addToBackStack(null)
		transaction.commit()
		// Returning true tells the preference library that the navigation has been handled here.
		return true
	}

	override fun setupToolbar() {
		super.setupToolbar()
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		supportActionBar?.setDisplayShowTitleEnabled(false)
		supportActionBar?.setHomeActionContentDescription(getString(R.string.back_to_previous_screen))
	}

	override fun onBackPressed() {
		// popBackStackImmediate returns false when the back stack is empty, so default back
		// handling runs only on the root screen.
		if (!supportFragmentManager.popBackStackImmediate()) {
			super.onBackPressed()
		}
	}

}
