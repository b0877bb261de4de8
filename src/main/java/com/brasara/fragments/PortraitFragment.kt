/*
 * Locks the activity to portrait for every fragment extending this class, by setting the requested
 * orientation in onCreate and again in onResume.
 */
package com.brasara.fragments

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment

open class PortraitFragment: Fragment {
    constructor()
    constructor(contentLayoutId: Int): super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        // Reapplied on resume because another screen may have changed the activity's orientation
        // meanwhile.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
