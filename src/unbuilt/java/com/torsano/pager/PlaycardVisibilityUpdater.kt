/*
 * Hides the playcard image when the value is true or the clip hides its playcard, and shows it
 * otherwise; binding must be set.
 */
package com.torsano.pager

import android.view.View

class PlaycardVisibilityUpdater(
    private val fragment: ClipDetailFragment,
) {
    suspend operator fun invoke(value: Boolean) {
        fragment.binding!!.storytellerClipVideoPage.storytellerVideoPagePlaycardImage.visibility =
            if (value || fragment.getClip().hidesPlaycard) View.GONE else View.VISIBLE
    }
}
