/*
 * Hosts the app's preference fragment in a single pane under a toolbar with an up button. When a
 * nested PreferenceScreen is opened, a new fragment rooted at that screen's key replaces the
 * current one and goes on the back stack. Back presses unwind those screens before the activity
 * itself closes.
 */
package com.vallavel.alliance.components.preference

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

class PreferencesActivity: AllianceToolbarActivity(),
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, AlliancePreferenceFragment.create(), "single_pane")
                .commit()
        }
    }

    override fun setupMainViewBinding() {
        // The layout that holds root_container is set before the base setup runs.
        DataBindingUtil.setContentView<ViewDataBinding>(this,
            R.layout.activity_singlepane_toolbar_only
        )
        super.setupMainViewBinding()
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, preferenceScreen: PreferenceScreen): Boolean {
        supportFragmentManager.beginTransaction()
            .replace(R.id.root_container, AlliancePreferenceFragment.create(
                Bundle().apply {
                    // ARG_PREFERENCE_ROOT makes the new fragment show only the tapped screen's
                    // subtree; the screen key also serves as the fragment tag.
                    putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.key)
                }), preferenceScreen.key)
            .addToBackStack(null)
            .commit()
        // Returning true tells the caller fragment that navigation was handled, so it does nothing
        // more.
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
        // popBackStackImmediate returns false when no nested screen is stacked, and only then does
        // the default back behaviour finish the activity.
        if (!supportFragmentManager.popBackStackImmediate()) {
            super.onBackPressed()
        }
    }

}
