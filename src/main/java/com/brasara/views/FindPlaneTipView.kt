package com.brasara.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.brasara.databinding.ScanningAnimationViewBinding

/**
 * The scanning hint shown until an anchor is found: a grid for a table plane, a field for the
 * stadium.
 */
class FindPlaneTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ScanimationMode { PLANE, STADIUM }

    private val binding = ScanningAnimationViewBinding.inflate(LayoutInflater.from(context), this)

    fun setup(mode: ScanimationMode) {
        binding.maskedGridView.visibility = if (mode == ScanimationMode.PLANE) View.VISIBLE else View.GONE
        binding.stadiumScanningAnimation.visibility = if (mode == ScanimationMode.STADIUM) View.VISIBLE else View.GONE
    }

    fun show() {
        animate().cancel()
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(FADE_DURATION).start()
    }

    fun hide(onHidden: () -> Unit) {
        animate().cancel()
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
            visibility = View.GONE
            onHidden()
        }.start()
    }

    companion object {
        private const val FADE_DURATION = 300L
    }
}
