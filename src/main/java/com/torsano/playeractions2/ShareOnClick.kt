/*
 * A callback that calls shareContent(false) on the given ClipViewModel.
 */
package com.torsano.playeractions2

import com.torsano.pager.ClipViewModel

internal class ShareOnClick(val sharer: ClipViewModel): () -> Unit {
    override fun invoke() {
        sharer.shareContent(false)
    }
}
