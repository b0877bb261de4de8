/*
 * Suspend block that starts loading a page's image. It reads the page URI from the owning
 * fragment's page view model, hides the image view, and passes the view, the URI and a listener
 * that wraps PageImageLoadedCallback to the loading manager. It dereferences the fragment's
 * binding with !!, so it must run while the fragment's view exists.
 */
package com.torsano.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.torsano.loading.ImageLoadListener
import kotlinx.coroutines.CoroutineScope

internal class PageImageLoader(val owner: ImagePageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val imageUri = (owner.pageViewModelLazy.value as StoryPageViewModel).page.uri

        val binding = owner.binding!!
        val imageView: AppCompatImageView = binding.storytellerImagePageImageView
        // Hidden before the load starts; the view itself is handed to PageImageLoadedCallback.
        imageView.visibility = View.INVISIBLE

        val loaderCallback = ImageLoadListener(
            PageImageLoadedCallback(owner, imageView),
        )

        owner.loadingManager.loadImage(
            imageView,
            imageUri,
            loaderCallback,
        )
    }
}
