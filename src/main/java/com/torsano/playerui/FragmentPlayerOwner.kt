/*
 * Returns the nearest PlaybackOwner among this fragment and its parent fragments, otherwise the
 * hosting activity cast to PlaybackOwner.
 */
package com.torsano.playerui

import androidx.fragment.app.Fragment

internal fun Fragment.findPlayerOwner(): PlaybackOwner {
    var candidate: Any? = this
    while (candidate != null) {
        if (candidate is PlaybackOwner) {
            return candidate
        }
        candidate = (candidate as Fragment).parentFragment
    }
    return requireActivity() as PlaybackOwner
}
