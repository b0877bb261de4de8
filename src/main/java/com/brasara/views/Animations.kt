package com.brasara.views

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The HUD's animations. Each read makes a new one, since callers change repeat counts and put
 * them in their own sets.
 */
object Animations {
    private const val DURATION = 400L
    private const val FAST_DURATION = 150L
    private const val PINCH_DURATION = 800L

    private fun slide(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long = DURATION): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { this.duration = duration }

    val translateTopRight: Animation get() = slide(0f, 0.5f, 0f, -0.5f, PINCH_DURATION)
    val translateBottomLeft: Animation get() = slide(0f, -0.5f, 0f, 0.5f, PINCH_DURATION)
    val fadeIn: Animation get() = AlphaAnimation(0f, 1f).apply { duration = PINCH_DURATION / 2 }
    val fastFadeOout: Animation get() = AlphaAnimation(1f, 0f).apply { duration = FAST_DURATION }
    val fromRightSlideAnimation: Animation get() = slide(1f, 0f, 0f, 0f)
    val fromTopSlideAnimation: Animation get() = slide(0f, 0f, -1f, 0f)
    val toRightSlideAnimation: Animation get() = slide(0f, 1f, 0f, 0f)
    val toTopSlideAnimation: Animation get() = slide(0f, 0f, 0f, -1f)
}
