package com.torsano.pager

import android.view.View

/** What the clip page does when its playcard image loads: the image shows, or hides when it fails. */
internal class PlaycardLoadCallback(private val fragment: ClipDetailFragment) {
    fun onSuccess() = setVisibility(View.VISIBLE)

    fun onError(message: String?) = setVisibility(View.GONE)

    private fun setVisibility(visibility: Int) {
        // The load may end after the page's view is gone.
        if (fragment.view == null) return
        fragment.binding.storytellerClipVideo.storytellerVideoPagePlaycardImage.visibility = visibility
    }
}
