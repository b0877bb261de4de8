package com.torsano.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import coil.request.SuccessResult

/** Once the image page's image has loaded: shows it, and marks the page ready so its timer can run. */
internal class PageImageLoadedCallback(
    private val owner: ImagePageFragment,
    private val imageView: AppCompatImageView,
) : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        imageView.visibility = View.VISIBLE
        owner.pageViewModelLazy.value.mutableReadyState().value = true
    }
}
