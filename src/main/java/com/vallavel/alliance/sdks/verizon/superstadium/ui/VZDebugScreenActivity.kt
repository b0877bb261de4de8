/*
 * The multi-view SDK's debug screen (deep link host "verizon_video_player_debug"): hosts
 * VZDebugScreenFragment.
 */
package com.vallavel.alliance.sdks.verizon.superstadium.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class VZDebugScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, because a recreated activity gets the fragment back from the
        // fragment manager. The fragment goes in the content root, with no layout file.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, VZDebugScreenFragment.create())
                .commit()
        }
    }
}
