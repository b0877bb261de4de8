/*
 * The multi-view SDK's debug screen (deep link host "verizon_video_player_debug"): hosts
 * VZDebugScreenFragment under the toolbar.
 */
package com.vallavel.alliance.sdks.verizon.superstadium.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

class VZDebugScreenActivity : AllianceToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, VZDebugScreenFragment.create())
                .commit()
        }
    }

    override fun setupMainViewBinding() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }
}
