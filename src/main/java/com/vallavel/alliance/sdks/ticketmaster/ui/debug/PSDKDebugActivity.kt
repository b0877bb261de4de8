/*
 * The ticketing debug screen (deep link host "ticketmaster_checker"): PSDKDebugFragment under the
 * toolbar.
 */
package com.vallavel.alliance.sdks.ticketmaster.ui.debug

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

class PSDKDebugActivity : AllianceToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in root_container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, PSDKDebugFragment.create(), "single_pane")
                .commit()
        }
    }

    override fun setupMainViewBinding() {
        // Sets the layout that holds root_container, the container onCreate adds the fragment to.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar shows an up arrow but no title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
