/*
 * A zoomable, pannable image view that wraps SubsamplingScaleImageView inside a FrameLayout and
 * adds remote loading, a progress indicator and a failure placeholder. For a URL, loadImage hands
 * the Uri to the shared FrescoImageLoader with this view as callback. onStart and onProgress drive
 * the progress drawable's level (0 to 10000) while it is shown as this frame's foreground, and
 * onFinish removes it. onLoadedTo gives a local File to the inner view, and once the inner view
 * reports it is ready, onReady sets double-tap and auto-fit scales. onFail recycles the inner
 * image and shows a lazily created failure ImageView.
 */
package com.jalnenix.common.image.zoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.jalnenix.common.image.ImageModelLoadingManager
import com.jalnenix.common.image.LoadingImageView
import com.jalnenix.common.image.LoadingProgressDrawable
import com.jalnenix.common.image.R
import java.io.File
import timber.log.Timber

/**
 * Click, long-click and touch listeners are forwarded to the inner view, so gestures reach the
 * zoomable child rather than this frame.
 */
open class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageLoaderWithCallback.Callback, LoadingImageView {
    companion object {
        val INIT_SCALE_TYPE_CENTER_INSIDE = 1
        val INIT_SCALE_TYPE_CENTER_CROP = 2
        val INIT_SCALE_TYPE_AUTO = 3

        /**
         * Height-to-width ratio above which onReady treats an image as long; for example,
         * 1000x2500 gives 2.5 > 2.
         */
        private val LONG_IMAGE_SIZE_RATIO = 2
    }

    /**
     * Created on the first failure that has a failureImageId, then reused and only hidden or shown
     * afterwards.
     */
    private var failImageView: ImageView? = null

    val imageModelLoadingManager: ImageModelLoadingManager<*>

    /**
     * Values other than CROP and AUTO, including the initial 0, map to center-inside; the setter
     * calls imageView, so it must not run before imageView is assigned in init.
     */
    var initScaleType = 0
        set(value) {
            field = value
            imageView.setMinimumScaleType(when (field) {
                INIT_SCALE_TYPE_CENTER_CROP -> SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP
                INIT_SCALE_TYPE_AUTO -> SubsamplingScaleImageView.SCALE_TYPE_CUSTOM
                else -> SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE
            })
        }


    private var isShowingLoadingProgress = false
    /**
     * Copies the current foreground's level into the new drawable so a swap mid-load keeps
     * progress; with no foreground set, the drawable is only stored and appears at the next
     * onStart.
     */
    var progressDrawable: Drawable? = null
        set(value) {
            val level = foreground?.level
            field = value
            if (level != null) {
                field?.level = level
                if (isShowingLoadingProgress) {
                    foreground = field
                }
            }
        }

    /**
     * Null means no failure image; onFail then only recycles the inner image.
     */
    var failureImageId: Int? = null

    private val imageView: SubsamplingScaleImageView
    private var progressbarSize: Int = 0
    private var progressbarWidth: Int = 0
    @ColorInt
    private var progressbarColor: Int = 0
    @ColorInt
    private var progressbarBgColor: Int = 0

    private val imageLoader: FrescoImageLoader
        get() = FrescoImageLoader.instance

    init {
        // Runs before any other init step; the hook inside executes during this class's init,
        // before subclass property initializers.
        imageModelLoadingManager = ImageModelLoadingManager.create(this).apply {
            onLoadingManagerWillInit()
            init(context, attrs, defStyleAttr)
        }
        isShowingLoadingProgress = true
        // Created before the styled attributes are read, because the initScaleType setter touches
        // it.
        imageView = SubsamplingScaleImageView(context, attrs)
        addView(imageView)

        // Resource defaults, replaced below by any matching XML attributes.
        progressbarSize = context.resources.getDimensionPixelSize(R.dimen.loading_placeholder_size_default)
        progressbarWidth = context.resources.getDimensionPixelSize(R.dimen.loading_progressbar_width_default)
        progressbarColor = ContextCompat.getColor(context, R.color.loading_progressbar_progress_default)
        progressbarBgColor = ContextCompat.getColor(context, R.color.loading_progressbar_bg_default)

        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.ZoomableImageView, defStyleAttr, 0).apply {
                initScaleType = getInteger(R.styleable.ZoomableImageView_ogInitScaleType, INIT_SCALE_TYPE_CENTER_INSIDE)

                progressbarSize = getDimensionPixelSize(R.styleable.ZoomableImageView_progressSize, progressbarSize)
                progressbarWidth = getDimensionPixelSize(R.styleable.ZoomableImageView_progressWidth, progressbarWidth)
                progressbarColor = getColor(R.styleable.ZoomableImageView_progressColor, progressbarColor)
                progressbarBgColor = getColor(R.styleable.ZoomableImageView_progressBgColor, progressbarBgColor)

                isShowingLoadingProgress = getBoolean(R.styleable.ZoomableImageView_loadingProgress, true)

                // A resource id of 0 means the attribute is absent, and is stored as null.
                val defaultImageId = getResourceId(R.styleable.ZoomableImageView_failureImage, 0)
                failureImageId = if (defaultImageId == 0) null else defaultImageId

                progressDrawable = getDrawable(R.styleable.ZoomableImageView_loadingPlaceholder)
                        ?: LoadingProgressDrawable(progressbarSize, progressbarWidth, progressbarColor,
                                progressbarBgColor)

                recycle()
            }
        } else {
            progressDrawable = LoadingProgressDrawable(progressbarSize, progressbarWidth, progressbarColor, progressbarBgColor)
        }

        // Routes the library's ready event, which fires once source dimensions are known, to the
        // private onReady below.
        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() {
                this@ZoomableImageView.onReady()
            }
        })

        imageView.setMinimumTileDpi(160)
    }

    protected open fun onLoadingManagerWillInit() = Unit

    /**
     * A null URL cancels pending callbacks, clears the progress foreground and releases the
     * current image.
     */
    override fun loadImage(imageUrl: String?) {
        failImageView?.visibility = GONE

        if (imageUrl != null) {
            val image: Uri = Uri.parse(imageUrl)
            showImage(image)
        } else {
            cancelLoading()
            onFinish()
            imageView.recycle()
        }
    }

    fun cancelLoading() {
        // Detaches this view from the shared loader so late callbacks from an earlier request no
        // longer update it.
        imageLoader.unsubscribeCallback(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // After a size change with an image loaded, refits scale and center to the new bounds;
        // zero-sized layouts are skipped.
        if (changed && bottom > 0 && right > 0 && imageView.isImageLoaded) {
            imageView.resetScaleAndCenter()
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        imageView.setOnClickListener(listener)
    }

    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        imageView.setOnLongClickListener(listener)
    }

    override fun setOnTouchListener(listener: View.OnTouchListener?) {
        imageView.setOnTouchListener(listener)
    }

    fun setOnStateChangedListener(listener: SubsamplingScaleImageView.OnStateChangedListener) {
        imageView.setOnStateChangedListener(listener)
    }

    fun getScale(): Float = imageView.scale
    fun getMinScale(): Float = imageView.minScale
    fun getMaxScale(): Float = imageView.maxScale

    open fun load(imageModel: Any?) {
        imageModelLoadingManager.load(imageModel)
    }

    fun setImageResource(@DrawableRes resId: Int) {
        failImageView?.visibility = GONE
        imageView.setImage(ImageSource.resource(resId))
    }

    fun setImageBitmap(bitmap: Bitmap) {
        failImageView?.visibility = GONE
        imageView.setImage(ImageSource.bitmap(bitmap))
    }

    private fun showImage(uri: Uri) {
        Timber.i("showImage $uri")
        // The loader is a shared instance, and this view receives the Callback methods below.
        imageLoader.loadImage(uri, this)
    }

    //region Callback
    override fun onLoadedTo(image: File) {
        Timber.i("onLoadedTo $image")

        doShowImage(image)
    }

    override fun onFail(error: Throwable) {
        // The image is released even when no failure image is configured.
        imageView.recycle()

        val failureImageId = this.failureImageId ?: return
        if (this.failImageView == null) {
            this.failImageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(failureImageId)

                // Inside apply, addView resolves to this FrameLayout, so the failure view is
                // stacked above the zoomable view.
                addView(this@apply)
            }
        }
        failImageView?.visibility = VISIBLE
    }

    override fun onStart() {
        progressDrawable?.apply {
            foregroundGravity = Gravity.CENTER
            level = 0
            if (isShowingLoadingProgress) {
                foreground = this
            }
        }
    }

    override fun onProgress(progress: Float) {
        // Maps progress 0..1 onto the drawable level range; for example, 0.42 becomes 4200.
        progressDrawable?.level = (progress * 10000).toInt()
    }

    override fun onFinish() {
        progressDrawable?.apply {
            // The foreground is cleared whether or not the progress drawable was shown.
            level = 10000
            foreground = null
        }
    }
    //endregion

    private fun doShowImage(image: File) {
        imageView.setImage(ImageSource.uri(Uri.fromFile(image)))
    }

    private fun onReady() {
        val imageWidth = imageView.sWidth
        val imageHeight = imageView.sHeight

        val imageViewWidth = imageView.width
        val imageViewHeight = imageView.height

        // Any zero dimension means decoding or layout is incomplete, so maxScale keeps its 0.5
        // fallback and the long-image animation is skipped.
        val layoutNotYet = imageWidth == 0 || imageHeight == 0 || imageViewWidth == 0 || imageViewHeight == 0

        var maxScale = 0.5f
        if (layoutNotYet.not()) {
            // Scales the shorter image side to the view; a 1000x3000 image in a 1080x1920 view
            // gives 1080/1000 = 1.08.
            maxScale = if (imageWidth <= imageHeight) imageViewWidth / imageWidth.toFloat() else imageViewHeight / imageHeight.toFloat()
        }

        if (layoutNotYet.not() && imageHeight / imageWidth.toFloat() > LONG_IMAGE_SIZE_RATIO) {
            // For that same long image (3000/1000 = 3 > 2), animates to 1.08 centered at x=500,
            // y=0, so the top of the image shows first.
            imageView.animateScaleAndCenter(maxScale, PointF((imageWidth / 2).toFloat(), 0f))?.withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)?.start()
        }
        // Values within 0.2 of 0.1 are raised by 0.2, so 0.25 becomes 0.45; the 0.5 fallback is
        // left unchanged.
        if (Math.abs(maxScale - 0.1) < 0.2f) maxScale += 0.2f

        if (initScaleType == INIT_SCALE_TYPE_AUTO) {
            val widthFactor = imageViewWidth / imageWidth.toFloat()
            val heightFactor = imageViewHeight / imageHeight.toFloat()
            // The larger factor fills the view; for a 540x960 image in a 1080x1920 view both
            // factors are 2, so fillScale is 2.
            val fillScale = Math.max(widthFactor, heightFactor)
            // Upscaling case: the minimum scale becomes 1 and the maximum scale becomes at least
            // fillScale * 1.2 (2.4 in that example); otherwise the minimum scale is the fit-inside
            // factor.
            if (fillScale > 1) {
                imageView.setMinScale(1f)
                imageView.setMaxScale(Math.max(imageView.maxScale, fillScale * 1.2f))
            } else {
                imageView.setMinScale(Math.min(widthFactor, heightFactor))
            }
            imageView.setScaleAndCenter(fillScale, PointF((imageWidth / 2).toFloat(), (imageHeight / 2).toFloat()))
        }

        // The double-tap zoom target is the shorter-side fit scale computed above, or the 0.5
        // fallback.
        imageView.setDoubleTapZoomScale(maxScale)
    }
}
