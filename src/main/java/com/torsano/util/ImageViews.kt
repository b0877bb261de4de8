package com.torsano.util

import android.content.res.Resources
import android.net.Uri
import android.widget.ImageView
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import kotlin.math.roundToInt

/** The string as a Uri, or null when it is blank. */
fun String?.parseUri(): Uri? = if (isNullOrBlank()) null else Uri.parse(this)

/** This many dp in pixels. */
fun Int.toPixels(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** An image request listener that calls [onResult] once the request has succeeded or failed. */
class ImageLoadCallbackAdapter(private val onResult: () -> Unit) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) = onResult()

    override fun onError(request: ImageRequest, result: ErrorResult) = onResult()
}

/** Shows a theme drawable in an image view: a resource, an image file's url, or nothing. */
object DrawableBinder {
    fun bind(view: ImageView, drawable: StorytellerDrawable?) {
        when (drawable) {
            is StorytellerDrawable.DrawableResource -> view.setImageResource(drawable.resource)
            is StorytellerDrawable.DrawableFile -> view.load(drawable.url)
            null -> view.setImageDrawable(null)
        }
    }
}
