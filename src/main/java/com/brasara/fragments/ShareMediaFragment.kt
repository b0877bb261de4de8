package com.brasara.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.loader.ImageCache
import com.brasara.loader.ImageLoader
import com.brasara.model.AnalyticsEvent
import com.brasara.utils.IOUtils
import com.brasara.utils.viewBinding
import java.io.File
import com.brasara.databinding.ShareMediaFragmentBinding

class ShareMediaFragment : Fragment(R.layout.share_media_fragment) {

    private val binding: ShareMediaFragmentBinding by viewBinding(ShareMediaFragmentBinding::bind)

    private val holomojiVM by activityViewModels<HolomojiVM>()

    /**
     * Target scale for the preview and the button row: 0.9 shrinks each to 90% of full size.
     */
    private val innerScale = 0.9f

    private val scaleInAnimationDuration = 500L
    private val previewExitAnimationDuration = 500L

    /**
     * Sets the container's scale properties directly, so the 90% size stays after the animation
     * ends; onVideoFileAvailable starts it.
     */
    private val scaleDownAnimation = ValueAnimator.ofFloat(1f, innerScale).apply {
        addUpdateListener {
            binding.videoViewContainer.scaleX = it.animatedValue as Float
            binding.videoViewContainer.scaleY = it.animatedValue as Float
        }
        duration = scaleInAnimationDuration
        interpolator = DecelerateInterpolator()
    }

    /**
     * The image counterpart of scaleDownAnimation. With fillAfter the image stays drawn at 90%
     * after the 500 ms run, while its scaleX and scaleY properties stay at 1.
     */
    private val imageScaleDownAnimation = ScaleAnimation(
        1f, innerScale, 1f, innerScale,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
    ).apply {
        duration = scaleInAnimationDuration
        interpolator = DecelerateInterpolator()
        fillAfter = true
    }

    /**
     * Moves the view down by one full parent height, from 0 to 1 relative to the parent, so it
     * leaves through the bottom.
     */
    private val slideDownAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 1f,
    ).apply {
        duration = previewExitAnimationDuration
    }

    private val fadeAnimation = AlphaAnimation(
        1.0f, 0.0f
    ).apply {
        duration = previewExitAnimationDuration
    }

    /**
     * Passing true makes both children use the set's DecelerateInterpolator, and the slide and
     * fade run together for 500 ms. Both media types reuse this one set, and finalizeShare sets
     * its listener.
     */
    private val exitAnimation = AnimationSet(true).apply {
        interpolator = DecelerateInterpolator()
        addAnimation(slideDownAnimation)
        addAnimation(fadeAnimation)
    }

    private val shareButtonAnimationDuration = 250L

    /**
     * Grows the button from nothing to full size around its centre; OvershootInterpolator(2f) goes
     * past 1 before settling, which gives a pop.
     */
    private val shareButtonAnimation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
    ).apply {
        duration = shareButtonAnimationDuration
        interpolator = OvershootInterpolator(2f)
    }

    private val doneButtonAnimation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
    ).apply {
        duration = shareButtonAnimationDuration
        interpolator = OvershootInterpolator(2f)
    }

    /**
     * Shrinks the controls row to 90% over 250 ms. Its end listener is the only code that makes
     * Share and Done visible, so they appear only after this run finishes.
     */
    private val buttonsAnimation = ValueAnimator.ofFloat(1f, innerScale).apply {
        addUpdateListener {
            binding.shareControls.scaleX = it.animatedValue as Float
            binding.shareControls.scaleY = it.animatedValue as Float
        }
        duration = shareButtonAnimationDuration
        interpolator = AccelerateDecelerateInterpolator()
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Clearing any animation still attached lets each pop-in start again from scale 0.
                binding.shareButton.clearAnimation()
                binding.doneButton.clearAnimation()

                binding.doneButton.visibility = View.VISIBLE
                binding.shareButton.visibility = View.VISIBLE

                binding.shareButton.startAnimation(shareButtonAnimation)
                binding.doneButton.startAnimation(doneButtonAnimation)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    private val imageCache = ImageCache()

    /**
     * Assigned in onViewCreated because it needs the activity, and that happens before
     * onPhotoFileAvailable uses it.
     */
    private lateinit var imageLoader: ImageLoader

    /**
     * Background view shown behind the shared image.
     */
    private val shareBackgroundView: ImageView get() = binding.shareViewImageBackground

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        imageLoader = ImageLoader(requireActivity(), imageCache)

        // Any missing argument returns early, so no listeners are set and nothing is shown.
        // Bundle.getInt returns 0 for a missing key, so the title check only fails when arguments
        // is null.
        val intent = arguments?.getParcelable<Intent>(ARG_SHARE_INTENT) ?: return
        val shareTitle = arguments?.getInt(ARG_SHARE_TITLE_ID) ?: return
        val mediaPath = arguments?.getString(ARG_MEDIA_PATH) ?: return

        val file = File(mediaPath)

        binding.doneButton.setOnClickListener {
            // runCatching absorbs any exception from delete. Only Done removes the file; Share
            // leaves it in place.
            runCatching { file.delete() }
            holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnShareMediaDone)
            finalizeShare()
        }

        binding.shareButton.setOnClickListener {
            // The chooser opens only if some activity can handle the intent. The analytics event
            // and finalizeShare run either way.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(Intent.createChooser(intent,resources.getString(shareTitle)))
            }

            holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnShareMediaShared)
            finalizeShare()
        }

        // intent.type is compared as a literal string. A concrete type such as "image/png" matches
        // neither branch, so no preview plays and the buttons never appear.
        when (intent.type) {
            "image/*" -> {
                // Removes any listener left on the shared exitAnimation and stops it, so an
                // earlier exit cannot fire its fragment-removal callback over this preview.
                exitAnimation.setAnimationListener(null)
                exitAnimation.cancel()

                binding.shareImageView.visibility = View.VISIBLE
                // The backdrop stays hidden for now; onPhotoFileAvailable shows it once the bitmap
                // has loaded.
                binding.shareViewImageBackground.visibility = View.GONE
                hideVideoView()

                onPhotoFileAvailable(file)
                startPreviewAnimation()
            }
            "video/*" -> {
                exitAnimation.setAnimationListener(null)
                exitAnimation.cancel()

                binding.videoViewContainer.visibility = View.VISIBLE
                binding.videoView.visibility = View.VISIBLE
                binding.videoBackground.visibility = View.VISIBLE

                hideImageView()

                onVideoFileAvailable(file)
                startPreviewAnimation()
            }
        }
    }

    /**
     * Close the current preview with an exit animation and remove this
     * fragment
     */
    private fun finalizeShare() {
        // If the intent argument is gone, this returns without hiding the buttons, animating or
        // removing the fragment.
        val intent = arguments?.getParcelable<Intent>(ARG_SHARE_INTENT) ?: return
        val type = intent.type

        // Hiding both buttons right away stops a second tap from starting another exit.
        binding.shareButton.clearAnimation()
        binding.doneButton.clearAnimation()
        binding.shareButton.visibility = View.GONE
        binding.doneButton.visibility = View.GONE

        when (type) {
            "image/*" -> {
                // The backdrop fades out in 300 ms, so it is gone before the 500 ms exit ends.
                ObjectAnimator.ofFloat(binding.shareViewImageBackground, "alpha", 1f, 0f).apply {
                    duration = 300
                    start()
                }
                // Replacing imageScaleDownAnimation drops its fill. Setting the property to 0.9 keeps
                // the exit starting from the shrunk size without a jump.
                binding.shareImageView.scaleX = innerScale
                binding.shareImageView.scaleY = innerScale

                exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    // The fragment is removed only after the exit finishes. If activity is null by
                    // then, no transaction is committed.
                    override fun onAnimationEnd(animation: Animation) {
                        hideImageView()

                        activity?.let {
                            it.supportFragmentManager.apply {
                                beginTransaction()?.remove(this@ShareMediaFragment)?.commit()
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                binding.shareImageView.startAnimation(exitAnimation)
            }
            "video/*" -> {
                // Stopping playback first means the video stays frozen while it slides and fades
                // out.
                binding.videoView.stopPlayback()
                ObjectAnimator.ofFloat(binding.videoBackground, "alpha", 1f, 0f).apply {
                    duration = 300
                    start()
                }
                // These already hold 0.9 from scaleDownAnimation; setting them again keeps the
                // exit starting from that size.
                binding.videoViewContainer.scaleX = innerScale
                binding.videoViewContainer.scaleY = innerScale
                exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        hideVideoView()
                        activity?.let {
                            it.supportFragmentManager.apply {
                                beginTransaction()?.remove(this@ShareMediaFragment)?.commit()
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                binding.videoViewContainer.startAnimation(exitAnimation)
            }
        }
    }

    private fun hideVideoView() {
        // Clearing the URI after stopping leaves no video to reopen. This runs both when an image
        // is shown and after a video exit.
        binding.videoView.stopPlayback()
        binding.videoView.setVideoURI(null)
        binding.videoView.visibility = View.GONE
        binding.videoViewContainer.visibility = View.GONE
        binding.videoBackground.visibility = View.GONE
    }

    private fun hideImageView() {
        binding.shareImageView.visibility = View.GONE
        binding.shareImageView.setImageDrawable(null)
        shareBackgroundView.visibility = View.GONE
        shareBackgroundView.setImageDrawable(null)
    }

    private fun onVideoFileAvailable(videoFile: File) {
        binding.videoBackground.setBackgroundResource(R.drawable.share_background)

        // A 100 ms fade-in of the backdrop while the container starts its 500 ms shrink.
        ObjectAnimator.ofFloat(binding.videoBackground, "alpha", 0f, 1f).apply {
            duration = 100
            start()
        }
        // Places the video surface as a media overlay, above other SurfaceViews in the window.
        binding.videoView.setZOrderMediaOverlay(true)
        binding.videoView.setVideoPath(Uri.fromFile(videoFile).toString())
        // Playback starts only once the player is prepared, and it loops until stopPlayback runs
        // in finalizeShare or hideVideoView.
        binding.videoView.setOnPreparedListener { mediaPlayer: MediaPlayer ->
            mediaPlayer.isLooping = true
            binding.videoView.start()
        }

        scaleDownAnimation.start()
    }

    private fun onPhotoFileAvailable(imageFile: File) {
        // Read before loading starts; the load callback uses it as the corner radius.
        val cornerRadius = resources.getDimension(R.dimen.share_photo_corner_radius)

        // The callback runs once the bitmap is ready, which can be after the scale-down has
        // started. It sets the rounded bitmap, then shows and fades in the backdrop.
        imageLoader.loadImageAsync(
            imageFile.absolutePath,
            false
        ) { bitmap ->
            IOUtils.setRoundedImageBitmap(
                requireActivity(),
                bitmap,
                binding.shareImageView,
                cornerRadius
            )

            shareBackgroundView.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.share_background)
            }
            ObjectAnimator.ofFloat(shareBackgroundView, "alpha", 0f, 1f).apply {
                duration = 100
                start()
            }
        }

        // Resets the properties to 1 so the view Animation shrinks from full size. Left at 0.9,
        // the two would combine to 0.9 × 0.9 = 0.81.
        binding.shareImageView.scaleX = 1f
        binding.shareImageView.scaleY = 1f

        binding.shareImageView.startAnimation(imageScaleDownAnimation)
    }

    private fun startPreviewAnimation() {
        // The buttons stay hidden until buttonsAnimation ends and its listener pops them in.
        binding.shareButton.visibility = View.GONE
        binding.doneButton.visibility = View.GONE

        buttonsAnimation.start()
    }

    companion object {
        const val TAG = "ShareMediaFragment"

        /**
         * File path of the media (photo or video) to share
         */
        const val ARG_MEDIA_PATH = "ARG_MEDIA_PATH"

        /**
         * Holds a string resource id used as the chooser title; it is read with getInt.
         */
        const val ARG_SHARE_TITLE_ID = "ARG_SHARE_TITLE_ID"

        const val ARG_SHARE_INTENT = "ARG_SHARE_INTENT"
    }
}
