/*
 * Drives a loading spinner's fade, rotation, progress and scale as Android ValueAnimators whose
 * current values are read through properties such as fadeInOut, rotateY, animatedProgress and
 * scale. show() and hide() post their work to the main looper and pass through ShowHideAnimator,
 * which fades the indicator in or out. Fading in ends by starting the endless rotation. Stopping
 * the rotation, and hiding, wait for the next rotation repeat through the onRotationRepeat queue,
 * so the turn ends on a quarter-turn boundary. Progress and scale changes attach one-shot
 * listeners that report whether the animation was cancelled.
 */
package com.brasara.views.initialization.background

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import com.brasara.views.initialization.ShowHideAnimator
import kotlin.math.round

class LoadingIndicatorManager(
    var accentColor: Int
) {

    /**
     * Starts at -1, which resetProgress also restores; animateProgress compares against it to skip
     * redundant animations.
     */
    private var mProgress = -1f

    /**
     * Its end values are replaced by the progress setter on each change; each change runs for 200
     * ms.
     */
    private val progressAnimation = ValueAnimator.ofFloat(0f, 0f).apply {
        duration = 200
    }

    val rotationAnimation = ValueAnimator.ofFloat(0f, 270f).apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // rotateY is rounded to a multiple of 90 so the next cycle continues from that angle;
            // for example, 0 + 268 gives round(2.98) = 3, so initialAngle becomes 270.
            override fun onAnimationRepeat(animation: Animator) {
                // Snap to the nearest quarter turn, then run the callbacks queued for this repeat
                initialAngle = (90f * round(rotateY / 90f))
                // The queue is copied and cleared before the callbacks run, so a callback queued
                // during this pass waits for the next repeat.
                onRotationRepeat.toList().also {
                    onRotationRepeat.clear()
                }.forEach {
                    it()
                }
            }
        })
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        interpolator = AccelerateDecelerateInterpolator()
    }

    private val fadeInAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // The rotation begins only once the fade-in has finished.
            override fun onAnimationEnd(animation: Animator?) {
                rotationAnimation.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        duration = 130L
    }

    private val fadeOutAnimation = ValueAnimator.ofFloat(1f, 0f)
        .apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // mVisible turns false only after the fade-out completes, so visible still
                    // reads true while fading out.
                    mVisible = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            duration = 130L
        }

    /**
     * Started at construction with equal ends so animatedValue is already a Float when scale or
     * animateScale first reads it.
     */
    private val scaleAnimation = ValueAnimator.ofFloat(1f, 1f).apply {
        duration = 1000
        repeatCount = 0
        start()
    }

    val showHideAnimator = ShowHideAnimator(fadeInAnimation, fadeOutAnimation)

    /**
     * Only read in animator callbacks and getters after construction, so it can be declared below
     * the animators that use it.
     */
    private var initialAngle: Float = 0f
    var mVisible = false

    val rotateX: Float = 0f

    /**
     * Returns the running fade's value, and otherwise 1 or 0 from mVisible.
     */
    val fadeInOut: Float
        get() = if (fadeInAnimation.isStarted) {
            fadeInAnimation.animatedValue as Float
        } else if (fadeOutAnimation.isStarted) {
            fadeOutAnimation.animatedValue as Float
        } else {
            if (mVisible) 1f else 0f
        }

    /**
     * Adds the accumulated quarter-turn offset to the current cycle's 0 to 270 sweep.
     */
    val rotateY: Float
        get() = if (rotationAnimation.isStarted) {
            initialAngle + rotationAnimation.animatedValue as Float
        } else {
            initialAngle
        }

    private val onRotationRepeat = mutableListOf<() -> Unit>()

    /**
     * Runs on the main looper; if not visible it reports false at once, otherwise it waits for the
     * rotation to stop and the indicator to be shown before fading out.
     */
    fun hide(callback: ((Boolean) -> Unit)? = null) {
        mainThreadHandler.post {
            if (!visible) {
                callback?.invoke(false)
            } else {
                stopRotating {
                    showHideAnimator.whenShown {
                        if (rotationAnimation.isStarted) {
                            onRotationRepeat += {
                                rotationAnimation.cancel()
                                showHideAnimator.hide(callback)
                            }
                        } else {
                            showHideAnimator.hide(callback)
                        }
                    }
                }
            }
        }
    }

    /**
     * A first show sets mVisible immediately, before the fade runs, so a second call takes the
     * whenShown branch.
     */
    fun show(callback: ((Boolean) -> Unit)? = null) {
        mainThreadHandler.post {
            if (!mVisible) {
                mVisible = true
                rotationAnimation.cancel()
                showHideAnimator.show { isShowing ->
                    if (!isShowing) {
                        rotationAnimation.start()
                    }
                    callback?.invoke(isShowing)
                }
            } else {
                showHideAnimator.whenShown { isShowing ->
                    if (!isShowing) {
                        rotationAnimation.start()
                    }
                    callback?.invoke(isShowing)
                }
            }
        }
    }

    val visible
        get() = mVisible

    /**
     * A running rotation is cancelled only at its next repeat, so the callback can run up to one
     * 800 ms cycle later.
     */
    fun stopRotating(callback: () -> Unit) {
        mainThreadHandler.post {
            showHideAnimator.whenShown {
                if (rotationAnimation.isStarted) {
                    onRotationRepeat += {
                        rotationAnimation.cancel()
                        callback()
                    }
                } else {
                    callback()
                }
            }
        }
    }

    val scale
        get() = scaleAnimation.animatedValue as Float

    fun whenShown(callback: (Boolean) -> Unit) {
        showHideAnimator.whenShown(callback)
    }

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    var progress: Float
        get() = mProgress
        set(value) {
            mProgress = value
            progressAnimation.cancel()
            // The animation restarts from the currently displayed value, so a change midway
            // continues smoothly rather than jumping.
            progressAnimation.values[0].setFloatValues(animatedProgress, mProgress)
            progressAnimation.start()
        }

    fun completeProgress(callback: ((Boolean) -> Unit)) {
        animateProgress(1f, callback)
    }

    val animatedProgress: Float
        get() = progressAnimation.animatedValue as Float

    /**
     * The callback runs whether or not the move to 0 was cancelled, and then the stored progress
     * returns to -1 through the setter.
     */
    fun resetProgress(callback: () -> Unit) {
        animateProgress(0f) { cancelled ->
            progress = -1f
            callback()
        }
    }

    /**
     * Returns false at once when already at the target and idle. If the target matches a running
     * animation, the listener joins that run instead of restarting it.
     */
    private fun animateProgress(newProgress: Float, callback: ((Boolean) -> Unit)) {
        if (mProgress == newProgress && !progressAnimation.isStarted) {
            callback(false)
            return
        }
        if (mProgress != newProgress) {
            // Cancelling fires onAnimationCancel and then onAnimationEnd on earlier listeners, so
            // pending callbacks receive true.
            progressAnimation.cancel()
        }
        // Each listener removes itself when the animation ends, so every callback runs once.
        progressAnimation.addListener(object : Animator.AnimatorListener {
            var cancelled = false
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                progressAnimation.removeListener(this)
                callback(cancelled)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        if (mProgress != newProgress) {
            this.progress = newProgress
        }
    }

    fun animateScale(scale: Float, callback: ((Boolean) -> Unit)) {
        // Cancelling first makes any earlier animateScale callback report true before this
        // listener is added.
        scaleAnimation.cancel()
        scaleAnimation.addListener(object : Animator.AnimatorListener {
            var cancelled = false
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                scaleAnimation.removeListener(this)
                callback(cancelled)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // The animation starts from the current scale and runs for the 1000 ms set at creation.
        scaleAnimation.values[0].setFloatValues(
            scaleAnimation.animatedValue as Float,
            scale
        )
        scaleAnimation.start()
    }

}
