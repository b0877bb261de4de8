/*
 * Handles navigation events for the clips fragment and acts only on DismissScreen, ignoring every
 * other event type.
 */
package com.torsano.pager

import android.os.Build
import com.torsano.navigation.DismissScreen
import com.torsano.navigation.NavigationEvent
import com.torsano.ui.pager.ClipPagerActivity
import com.torsano.ui.pager.StorytellerClipsFragment

internal suspend fun StorytellerClipsFragment.ClipResultHandler(event: NavigationEvent) {
    when (event) {
        is DismissScreen -> {
            // The safe cast yields null for any other host activity, so tracking, finishing and
            // the transition override are all skipped.
            val activity = requireActivity() as? ClipPagerActivity
            activity?.let { clipActivity ->
                tracker.track(event.reason)
                clipActivity.finish()
            }
            // Without animation the closing transition is suppressed
            if (!event.animated) {
                // Up to API 33 the pending-transition call is used; later versions override the
                // closing transition type with zero enter and exit animations.
                if (Build.VERSION.SDK_INT <= 33) {
                    activity?.overridePendingTransition(0, 0)
                } else {
                    activity?.overrideActivityTransition(1, 0, 0, 0)
                }
            }
        }
    }
}
