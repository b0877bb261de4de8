/*
 * Measures a story tile container from its parent's measure specs. It turns bounded or missing
 * sizes into exact ones using the preferred height, the min and max width and height, and an
 * optional width-to-height ratio read from XML attributes. onMeasure passes the specs built by
 * measureContent to ConstraintLayout, so a subclass can change sizing by overriding measureContent
 * alone. Each change to the theme, style or cell type, and each added child, makes the shared
 * LayoutStyleApplier restyle the view with the current uiStyle.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils

import com.torsano.R
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.widgets.LayoutStyleApplier
import com.torsano.widgets.isExact

import kotlin.math.roundToInt

open class StoryItemConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val layoutHelper = LayoutStyleApplier(this)

    /**
     * In pixels. The XML attribute overrides the storiesList preferred-height dimension, and this
     * value replaces the height spec when neither width nor height is constrained.
     */
    var preferredHeight = -1f
    /**
     * Width divided by height. The default -1 turns ratio sizing off, and any value above -1 read
     * from XML turns it on.
     */
    private var naturalRatio = -1f

    /**
     * The initializer sets the field without running the setter, so only later assignments restyle
     * the view.
     */
    internal var uiTheme: UiTheme = resolveUiTheme()
        set(value) {
            field = value
            layoutHelper.applyStyle(uiStyle)
        }
    internal var uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO
        set(value) {
            field = value
            layoutHelper.applyStyle(value)
        }
    internal var storyItemCellType: StorytellerListViewCellType = StorytellerListViewCellType.ROUND
        set(value) {
            field = value
            layoutHelper.applyStyle(uiStyle)
        }

    /**
     * Style attribute and style resource are both 0, so only the XML attributes and the context
     * theme supply values.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StorytellerStoryItemConstraintLayout,
            0, 0
        ).apply {
            try {
                naturalRatio =
                    getFloat(R.styleable.StorytellerStoryItemConstraintLayout_natural_ratio, -1f)
                preferredHeight = getDimension(
                    R.styleable.StorytellerStoryItemConstraintLayout_preferred_height,
                    resources.getDimension(R.dimen.storyteller_storiesList_preferred_height)
                )
            } finally {
                // Recycling in finally returns the TypedArray even when one of the reads throws.
                recycle()
            }
        }
    }

    /**
     * Returns a Size whose width and height are measure specs, not pixel sizes, ready to hand to
     * ConstraintLayout.onMeasure.
     */
    open fun measureContent(initialWidthSpec: Int, initialHeightSpec: Int): Size {
        var requestedHeightSpec = initialHeightSpec

        // With no size constraints at all, fall back to the preferred height
        if (MeasureSpec.getMode(initialWidthSpec) == MeasureSpec.UNSPECIFIED &&
            MeasureSpec.getMode(requestedHeightSpec) == MeasureSpec.UNSPECIFIED
        ) {
            requestedHeightSpec = MeasureSpec.makeMeasureSpec(preferredHeight.toInt(), MeasureSpec.EXACTLY)
        }

        var widthMeasureSpec = initialWidthSpec
        var heightMeasureSpec = requestedHeightSpec

        val minWidth = getMinWidth()
        val maxWidth = getMaxWidth()
        // An AT_MOST bound is clamped into [minWidth, maxWidth] and made EXACTLY, so the view
        // takes the full clamped size. For example, AT_MOST 500 with a max of 300 becomes EXACTLY
        // 300.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            val clampedWidth = MathUtils.clamp(MeasureSpec.getSize(widthMeasureSpec), minWidth, maxWidth)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(clampedWidth, MeasureSpec.EXACTLY)
        }

        val minHeight = getMinHeight()
        val maxHeight = getMaxHeight()

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            val clampedHeight = MathUtils.clamp(MeasureSpec.getSize(heightMeasureSpec), minHeight, maxHeight)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(clampedHeight, MeasureSpec.EXACTLY)
        }

        // The ratio fills in whichever dimension is still UNSPECIFIED, but only when the other
        // dimension has already become exact.
        if (naturalRatio > -1f) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED &&
                heightMeasureSpec.isExact()
            ) {
                // Width is the original height spec's size, clamped again to the min and max
                // height, times the ratio. For example, height EXACTLY 200 with ratio 0.75 gives
                // width EXACTLY 150.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (MathUtils.clamp(MeasureSpec.getSize(requestedHeightSpec), getMinHeight(), getMaxHeight()) * naturalRatio).roundToInt(),
                    MeasureSpec.EXACTLY
                )
            }

            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED &&
                widthMeasureSpec.isExact()
            ) {
                // Height is the incoming width size, clamped to the min and max width, divided by
                // the ratio. For example, width EXACTLY 300 with ratio 0.75 gives height EXACTLY
                // 400.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (MathUtils.clamp(MeasureSpec.getSize(initialWidthSpec), getMinWidth(), getMaxWidth()) / naturalRatio).roundToInt(),
                    MeasureSpec.EXACTLY
                )
            }
        }
        return Size(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measure = measureContent(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measure.width, measure.height)
    }

    override fun onViewAdded(view: View) {
        super.onViewAdded(view)
        // Each new child picks up the current style as soon as it is added.
        layoutHelper.applyStyle(uiStyle)
    }

    /**
     * In edit mode a freshly built default theme is used instead of the global Storyteller theme.
     */
    private fun resolveUiTheme(): UiTheme {
        return if (isInEditMode) {
            UiThemeBuilder().build()
        } else {
            Storyteller.globalUiThemeOrDefault()
        }
    }
}
