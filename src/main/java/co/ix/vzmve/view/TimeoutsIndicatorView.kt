/*
 * Shows how many timeouts have been used on three bars from an inflated layout. Bar n gets the
 * used colour once n or more timeouts are used, and the remaining bars keep the other colour.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.ix.vzmve.R

class TimeoutsIndicatorView : LinearLayout {

    /**
     * Both colours are resolved lazily on the first call to setIndicatorsState.
     */
    private val colorForUsedTimeout by lazy { ContextCompat.getColor(context, R.color.white) }
    private val colorForRemainingTimeout by lazy { ContextCompat.getColor(context, R.color.colorDarkGrey) }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.part_timeouts_indicator, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.part_timeouts_indicator, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.part_timeouts_indicator, this, true)
    }

    /**
     * Example: timeoutsUsed = 2 colours bars 1 and 2 as used and bar 3 as remaining. Zero or a
     * negative value marks all three as remaining, and any value above 3 marks all three as used.
     */
    fun setIndicatorsState(timeoutsUsed: Int) {
        findViewById<View>(R.id.timeout_indicator_1).setBackgroundColor(if (timeoutsUsed >= 1) colorForUsedTimeout else colorForRemainingTimeout)
        findViewById<View>(R.id.timeout_indicator_2).setBackgroundColor(if (timeoutsUsed >= 2) colorForUsedTimeout else colorForRemainingTimeout)
        findViewById<View>(R.id.timeout_indicator_3).setBackgroundColor(if (timeoutsUsed >= 3) colorForUsedTimeout else colorForRemainingTimeout)
        this.requestLayout() // force a layout pass
    }
}
