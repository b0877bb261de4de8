package com.torsano.pager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs the given action when the story pager's drag-reset animation ends.
 */
internal class DragResetAnimatorListener(private val onAnimationEnd: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd()
    }
}
