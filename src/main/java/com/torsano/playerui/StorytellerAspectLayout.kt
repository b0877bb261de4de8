package com.torsano.playerui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torsano.R
import kotlin.math.roundToInt

/**
 * A FrameLayout that gives its children one frame of the width / height ratio (9:16 by default) and places it.
 * Values in the order of their names in R.id. [scaleMode]: 0 fill (the smallest frame that covers the layout, the
 * overflow clipped), 1 fit (the largest frame inside the layout), 2 fixed_height (the layout's height), 3 fixed_width
 * (the layout's width). [shiftCondition]: 0 centerAlways (the frame is centred), 1 centerWhenOverfitting (centred
 * along an axis where it is larger than the layout, else at the start), 2 the frame stays at the top start.
 * Children whose [AspectLayoutParams.fixedLocation] is set are measured and placed as in a plain FrameLayout.
 */
class StorytellerAspectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val ratio: Float

    var scaleMode: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    var shiftCondition: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StorytellerAspectLayout)
        ratio = styledAttrs.getFloat(R.styleable.StorytellerAspectLayout_ratio, 9f / 16f)
        scaleMode = styledAttrs.getInt(R.styleable.StorytellerAspectLayout_scaleMode, 0)
        shiftCondition = styledAttrs.getInt(R.styleable.StorytellerAspectLayout_shiftCondition, 0)
        styledAttrs.recycle()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = AspectLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams = AspectLayoutParams()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val (frameWidth, frameHeight) = frameSize()
        framedChildren().forEach {
            it.measure(
                MeasureSpec.makeMeasureSpec(frameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(frameHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val (frameWidth, frameHeight) = frameSize()
        val x = offset(width, frameWidth)
        val y = offset(height, frameHeight)
        framedChildren().forEach { it.layout(x, y, x + frameWidth, y + frameHeight) }
    }

    private fun offset(size: Int, frame: Int): Int =
        if (shiftCondition == 0 || (shiftCondition == 1 && frame > size)) (size - frame) / 2 else 0

    /** The frame for the measured size, its width or its height taken from the layout as [scaleMode] says. */
    private fun frameSize(): Pair<Int, Int> {
        val width = measuredWidth
        val height = measuredHeight
        val fullWidthFits = width / ratio <= height
        val fullWidth = when (scaleMode) {
            0 -> !fullWidthFits
            1 -> fullWidthFits
            else -> scaleMode != 2
        }
        return if (fullWidth) width to (width / ratio).roundToInt() else (height * ratio).roundToInt() to height
    }

    private fun framedChildren(): List<View> = (0 until childCount).map(::getChildAt).filter {
        it.visibility != GONE && (it.layoutParams as? AspectLayoutParams)?.fixedLocation != true
    }
}
