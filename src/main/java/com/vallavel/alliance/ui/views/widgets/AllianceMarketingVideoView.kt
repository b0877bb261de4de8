/*
 * Video view for marketing cards that plays a URL muted and looping and takes its height from its
 * width and an aspect ratio. setAspectRatio should be called before layout, and setViewUri starts
 * loading. Once the player is prepared, hasLoaded becomes true, and from then on attaching resumes
 * playback and detaching pauses it.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.VideoView
import com.vallavel.alliance.core.R
import timber.log.Timber

class AllianceMarketingVideoView : VideoView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defAttrsStyle: Int) : super(context, attrs, defAttrsStyle)

    private var mMarketingCardMargin = 0
    private var hasLoaded: Boolean = false
    /**
     * Width divided by height. The default of 1.0 gives a square view until setAspectRatio
     * supplies a value, and a null argument leaves it unchanged.
     */
    private var aspectRatio = 1.0
    private var videoUri = ""

    init {
        mMarketingCardMargin = try {
            context.resources.getDimension(R.dimen.marketing_card_lr_margin).toInt()
        } catch (e: NullPointerException) {
            0
        }

        // Muted, looping playback once the video is ready
        setOnPreparedListener {
            it.setVolume(0.0f, 0.0f)
            it.isLooping = true
            it.start()
            hasLoaded = true
        }
        // Returning true marks the error as handled, so VideoView runs no handling of its own
        // after the log.
        setOnErrorListener { _, what, extra ->
            Timber.w("Unable to play video marketing card: $what\n$extra")
            true
        }
    }

    fun setViewUri(url: String?) {
        if(url != null) {
            Timber.i("Aspect Ratio: $aspectRatio")
            Timber.i("Width: ${layoutParams.width} - Height: ${layoutParams.height}")
            Timber.i(url)
            videoUri = url
            setVideoURI(Uri.parse(url), mapOf("cache-control" to "no-cache"))
        }
    }

    fun setAspectRatio(ar: Double?) {
        ar?.let {
            aspectRatio = ar
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is derived from the available width and the aspect ratio
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 1080 px with ratio 1.5 gives a height of 720 px. The parent's
        // height spec is ignored.
        val height = (width / aspectRatio).toInt()
        // When the height is WRAP_CONTENT, the computed height is written into layoutParams, so
        // later passes see a fixed height.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height = (width / aspectRatio).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasLoaded) {
            resume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (hasLoaded) {
            pause()
        }
    }
}
