/*
 * Sizes a round story tile. Outside a RecyclerView grid, it fixes the height from the parent's
 * spec or the preferred height, then derives an exact width from that height and ignores the
 * incoming width spec. The width is the height minus two title lines, taken from the active
 * theme's tile title line height, and minus a further 3 dp. Inside a grid, which is detected once
 * the view is attached, the base class sizing applies instead.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Size

import androidx.core.math.MathUtils
import androidx.recyclerview.widget.GridLayoutManager

import com.torsano.util.ContextLookup

import kotlin.math.roundToInt

class StoryRoundItemConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StoryItemConstraintLayout(context, attrs) {
    /**
     * Set to true on attach when the layout params belong to GridLayoutManager; nothing in this
     * code sets it back to false.
     */
    var attachedToGrid = false

    override fun measureContent(initialWidthSpec: Int, initialHeightSpec: Int): Size {
        if (attachedToGrid) {
            return super.measureContent(initialWidthSpec, initialHeightSpec)
        }

        var heightMeasureSpec = initialHeightSpec

        val heightUnspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        // Unlike the base class, any UNSPECIFIED height becomes the preferred height, whatever the
        // width mode.
        if (heightUnspecified) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(preferredHeight.toInt(), MeasureSpec.EXACTLY)
        }

        val minHeight = getMinHeight()
        val maxHeight = getMaxHeight()

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            val clampedHeight = MathUtils.clamp(MeasureSpec.getSize(heightMeasureSpec), minHeight, maxHeight)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(clampedHeight, MeasureSpec.EXACTLY)
        }

        // Example: a height of 300 px with a line height of 24 px leaves 252. If dpToPx gives 9
        // for 3 dp, the width becomes EXACTLY 243.
        val widthSize = MeasureSpec.getSize(heightMeasureSpec) - (2 * lineHeight)
        val widthMeasureSpec =  MeasureSpec.makeMeasureSpec((widthSize - ContextLookup.dpToPx(context, 3)).roundToInt(), MeasureSpec.EXACTLY)

        return Size(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Converts the theme's tile title line height from dp to pixels, reading the active theme for
     * the current style on every access.
     */
    private val lineHeight: Float
        get() {
            val titleLineHeight = uiTheme.activeTheme(context, uiStyle).tiles.title.lineHeight
            return ContextLookup.dpToPx(context, titleLineHeight)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (layoutParams is GridLayoutManager.LayoutParams) {
            attachedToGrid = true
        }
    }
}
