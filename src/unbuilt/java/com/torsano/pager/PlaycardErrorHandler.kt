/*
 * Hides the playcard image when loading it fails; throws if the fragment's binding is already
 * null.
 */
package com.torsano.pager

import android.view.View
import coil.request.ErrorResult

class PlaycardErrorHandler(private val fragment: ClipDetailFragment) : (ErrorResult) -> Unit {

    override operator fun invoke(errorResult: ErrorResult) {
        fragment.binding!!.playcardLayout.playcardImage.visibility = View.GONE
    }
}
