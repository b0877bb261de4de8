/*
 * Shows a list of choices as formatted span text and routes taps on enabled choices to
 * choiceListener. It also tells ellipsisListener whenever the text switches between truncated and
 * fully shown. Assigning choices rebuilds the text and installs a new accessibility helper, which
 * then receives hover, key and focus events. Taps are resolved on ACTION_UP by mapping the touch
 * point to a character offset and looking up ChoiceSpans there, ignoring offsets past a line's
 * ellipsis. setExpanded switches between a two-line limit and no limit.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.graphics.Rect
import android.text.Spanned
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

import com.torsano.stories.ClickableChoice
import com.torsano.widgets.Choice
import com.torsano.widgets.ChoiceAccessibilityHelper
import com.torsano.widgets.ChoiceListener
import com.torsano.widgets.ChoiceSpan
import com.torsano.widgets.ChoiceTextFormatter

/**
 * TextView that shows choices as spans and reports ellipsization.
 */
internal class ChoiceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val choiceFormatter = ChoiceTextFormatter()
    var choices = emptyList<Choice>()
        set(value) {
            // Text, accessibility delegate and helper are all replaced on every assignment, so the
            // helper always matches the current list.
            field = value
            text = choiceFormatter.format(value)
            val helper = ChoiceAccessibilityHelper(this, field)
            ViewCompat.setAccessibilityDelegate(this, helper)
            accessHelper = helper
        }
    /**
     * Backing storage for ellipsisListener.
     */
    private var ellipsizedProperty: ((Boolean) -> Unit)? = null
    /**
     * Null until the first layout, so the first onLayout always reports the initial state.
     */
    private var ellipsized: Boolean? = null
    var choiceListener: ChoiceListener? = null
    /**
     * Set only by the choices setter; hover, key and focus events are not forwarded to it until
     * choices has been assigned.
     */
    private lateinit var accessHelper: ChoiceAccessibilityHelper

    init {
        // Clickable, so the view receives the touch stream that onTouchEvent handles.
        linksClickable = true
        isClickable = true
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        // The helper handles the event first; default handling runs only when the helper is
        // missing or does not consume the event.
        return (::accessHelper.isInitialized && accessHelper.dispatchHoverEvent(event)) ||
            super.dispatchHoverEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return (::accessHelper.isInitialized && accessHelper.dispatchKeyEvent(event)) ||
            super.dispatchKeyEvent(event)
    }

    fun isExpanded(): Boolean {
        // Expanded means no line limit; any other maxLines value, not only 2, counts as collapsed.
        return maxLines == Int.MAX_VALUE
    }

    fun setExpanded(value: Boolean) {
        maxLines = if (value) {
            Int.MAX_VALUE
        } else {
            2
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (::accessHelper.isInitialized) {
            accessHelper.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The listener fires only on a change, for example from false to true after the text is
        // collapsed to two lines.
        if (ellipsized != hasEllipsis()) {
            ellipsized = hasEllipsis()
            ellipsisListener?.invoke(hasEllipsis())
        }
    }

    fun hasEllipsis(): Boolean {
        // True if any line hides characters behind an ellipsis; false when no layout exists yet.
        val layout = layout ?: return false
        for (i in 0 until layout.lineCount) {
            if (layout.getEllipsisCount(i) > 0) {
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // Text without spans consumes the tap without selecting anything.
                val text = text as? Spanned ?: return true

                // Removing the start and top padding shifts the touch point into the text layout's
                // coordinates.
                val x = event.x.toInt() - paddingStart
                val y = event.y.toInt() - paddingTop

                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                val ellipsisStart = layout.getEllipsisStart(line)
                // getEllipsisStart is relative to the line, so adding the line start gives an
                // absolute limit. For example, a line starting at 40 with its ellipsis at 25
                // ignores offsets from 65 on. Zero means the line has no ellipsis, and the whole
                // text is allowed.
                val limit: Int = if (ellipsisStart != 0) {
                    layout.getLineStart(line) + ellipsisStart
                } else {
                    text.length
                }

                if (offset < limit) {
                    // An empty range returns every ChoiceSpan covering the tapped offset, and each
                    // enabled choice among them is reported.
                    text.getSpans(offset, offset, ChoiceSpan::class.java)?.forEach {
                        val choice = it.choice as ClickableChoice
                        if (choice.enabled) {
                            choiceListener?.onChoiceSelected(choice)
                        }
                    }
                }
                return true
            }
        }
        // Any other action is returned unconsumed.
        return false
    }

    /**
     * Receives true or false from onLayout each time the ellipsized state changes.
     */
    var ellipsisListener: ((Boolean) -> Unit)?
        get() = ellipsizedProperty
        set(value) {
            ellipsizedProperty = value
        }
}
