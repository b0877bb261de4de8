/*
 * Drives showing and hiding of a view, using either one view Animation played forwards and then
 * backwards, or a pair of Animators. Each constructor wires its animations into three lambdas
 * (stop all, start show, start hide), which show, hide and cleanup call. A three-state field
 * records which direction is running. Callbacks queue in a list for each direction and are drained
 * once when that direction's animation ends, receiving whether it was cancelled. The no-argument
 * constructor leaves the lambdas unset, so calling show, hide or cleanup on such an instance
 * throws.
 */
package com.brasara.views.initialization

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import kotlin.math.abs

class ShowHideAnimator() {
  private enum class ShowingOrHiding {
    None,
    Showing,
    Hiding
  }

  /**
   * Each end listener resets this to None before running callbacks, so a callback may call show or
   * hide and start a fresh run.
   */
  private var showingOrHiding = ShowingOrHiding.None
  val showCallbacks = mutableListOf<(cancelled: Boolean) -> Unit>()
  val hideCallbacks = mutableListOf<(cancelled: Boolean) -> Unit>()
  private lateinit var stopAllAnimations: () -> Unit
  private lateinit var startShowAnimation: () -> Unit
  private lateinit var startHideAnimation: () -> Unit

  constructor(view: View, animationId: Int) : this() {
    val showAnimation = AnimationUtils.loadAnimation(view.context, animationId)
    val showAnimationListener = object : Animation.AnimationListener {

      // stopAllAnimations sets this before cancelling, so onAnimationEnd reports cancelled;
      // onAnimationStart clears it so a later uninterrupted run reports false.
      var cancelled = false

      override fun onAnimationStart(animation: Animation) {
        cancelled = false
      }

      override fun onAnimationRepeat(animation: Animation) {
        // Intentionally empty
      }

      override fun onAnimationEnd(animation: Animation) {
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(showCallbacks, cancelled)
      }
    }
    showAnimation.setAnimationListener(showAnimationListener)

    val hideAnimation = AnimationUtils.loadAnimation(view.context, animationId)
    // Hiding plays the same animation backwards
    hideAnimation.setInterpolator(object : AccelerateInterpolator() {
      override fun getInterpolation(input: Float): Float {
        // AccelerateInterpolator with the default factor returns t*t, so input 0 gives 1, input
        // 0.5 gives 0.25 and input 1 gives 0, playing the show animation from its end state back
        // to its start.
        return super.getInterpolation(abs(1.0f - input))
      }
    })
    val hideAnimationListener = object : Animation.AnimationListener {

      var cancelled = false

      override fun onAnimationStart(animation: Animation) {
        cancelled = false
      }

      override fun onAnimationRepeat(animation: Animation) {
        // Intentionally empty
      }

      override fun onAnimationEnd(animation: Animation) {
        // Hiding ends with the view invisible, so it stays hidden once the animation is no longer
        // applied.
        view.visibility = View.INVISIBLE
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(hideCallbacks, cancelled)
      }
    }
    hideAnimation.setAnimationListener(hideAnimationListener)

    this.stopAllAnimations = {
      showAnimationListener.cancelled = true
      showAnimation.cancel()
      hideAnimationListener.cancelled = true
      hideAnimation.cancel()
      view.clearAnimation()
    }
    // A view that is already visible is not animated; the show completes at once with cancelled
    // false.
    this.startShowAnimation = {
      if (view.visibility != View.VISIBLE) {
        view.visibility = View.VISIBLE
        view.startAnimation(showAnimation)
      } else {
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(showCallbacks, false)
      }
    }
    this.startHideAnimation = {
      if (view.visibility == View.VISIBLE) {
        view.visibility = View.VISIBLE
        view.startAnimation(hideAnimation)
      } else {
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(hideCallbacks, false)
      }
    }
  }

  constructor(show: Animator, hide: Animator) : this() {
    show.addListener(object : Animator.AnimatorListener {
      var cancelled = false

      override fun onAnimationStart(animation: Animator) {
        cancelled = false
      }

      // On cancel, Animator calls onAnimationCancel before onAnimationEnd, so callbacks see
      // cancelled true.
      override fun onAnimationEnd(animation: Animator) {
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(showCallbacks, cancelled)
      }

      override fun onAnimationCancel(animation: Animator) {
        cancelled = true
      }

      override fun onAnimationRepeat(animation: Animator) {
        // Intentionally empty
      }
    })
    hide.addListener(object : Animator.AnimatorListener {
      var cancelled = false

      override fun onAnimationStart(animation: Animator) {
        cancelled = false
      }

      override fun onAnimationEnd(animation: Animator) {
        showingOrHiding = ShowingOrHiding.None
        invokeCallbacks(hideCallbacks, cancelled)
      }

      override fun onAnimationCancel(animation: Animator) {
        cancelled = true
      }

      override fun onAnimationRepeat(animation: Animator) {
        // Intentionally empty
      }
    })

    this.stopAllAnimations = {
      show.cancel()
      hide.cancel()
    }
    this.startShowAnimation = {
      show.start()
    }
    this.startHideAnimation = {
      hide.start()
    }
  }

  /**
   * While a show is already running, the callback is only queued and nothing restarts. During a
   * hide, the hide is stopped first. The callback is queued before starting, because
   * startShowAnimation may finish synchronously and drain the list.
   */
  fun show(callback: ((cancelled: Boolean) -> Unit)? = null) {
    showingOrHiding = when (showingOrHiding) {
      ShowingOrHiding.None -> ShowingOrHiding.Showing
      ShowingOrHiding.Showing -> return run { callback?.let { showCallbacks.add(it) } }
      ShowingOrHiding.Hiding -> {
        stopAllAnimations()
        ShowingOrHiding.Showing
      }
    }
    callback?.let { showCallbacks.add(it) }
    startShowAnimation()
  }

  /**
   * Starts nothing: the callback waits only if a show is in progress; otherwise it runs at once
   * with true.
   */
  fun whenShown(callback: (cancelled: Boolean) -> Unit) {
    when (showingOrHiding) {
      ShowingOrHiding.None -> callback(true)
      ShowingOrHiding.Showing -> showCallbacks.add(callback)
      ShowingOrHiding.Hiding -> callback(true)
    }
  }

  /**
   * Mirrors show: a running hide only queues the callback, and a running show is stopped before
   * hiding begins.
   */
  fun hide(callback: ((cancelled: Boolean) -> Unit)? = null) {
    showingOrHiding = when (showingOrHiding) {
      ShowingOrHiding.None -> ShowingOrHiding.Hiding
      ShowingOrHiding.Showing -> {
        stopAllAnimations()
        ShowingOrHiding.Hiding
      }
      ShowingOrHiding.Hiding -> return run { callback?.let { hideCallbacks.add(it) } }
    }
    callback?.let { hideCallbacks.add(it) }
    startHideAnimation()
  }

  private fun invokeCallbacks(
    callbacks: MutableList<(cancelled: Boolean) -> Unit>,
    cancelled: Boolean
  ) {
    // Copying and clearing first means callbacks that queue new callbacks, through show or hide,
    // are kept for the next run rather than run in this pass or added during iteration.
    val callbacksCopy = callbacks.toList()
    callbacks.clear()
    for (callback in callbacksCopy) {
      callback(cancelled)
    }
  }

  /**
   * Cancels both directions; pending callbacks run only if the end listeners fire.
   */
  fun cleanup() {
    stopAllAnimations()
  }
}
