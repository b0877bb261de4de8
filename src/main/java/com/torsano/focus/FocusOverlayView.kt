package com.torsano.focus

import android.content.Context
import androidx.annotation.DrawableRes
import com.torsano.R

class FocusOverlayView constructor(@DrawableRes backgroundResource: Int, context: Context) : android.view.View(context) {

    constructor(context: Context) : this(R.drawable.focus_overlay_dark_background, context)

    init {
        setBackgroundResource(backgroundResource)
    }

    /**
     * This is a small hack. The overlay is set to the same size as the element it highlights.
     * Since we don't know the size of the element in advance - just when it's focused - set the
     * size of this overlay to a value that is 2dp bigger on each side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is 2dp in pixels. For example, density 2.0 gives 4px, so a 100px spec measures
        // 108px.
        val increaseSize = (2 * resources.displayMetrics.density).toInt()
        val newWidthSize = MeasureSpec.getSize(widthMeasureSpec) + increaseSize * 2
        val newHeightSize = MeasureSpec.getSize(heightMeasureSpec) + increaseSize * 2

        // EXACTLY forces the enlarged size, whatever mode the parent passed.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(newWidthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeightSize, MeasureSpec.EXACTLY)
        )
    }
}
