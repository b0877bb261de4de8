/*
 * Draws a circular capture button that tells a click apart from a press-and-hold and animates
 * between the two. A touch first enters PRESSED and posts a delayed runnable; if the finger is
 * still down when it runs, an expanding animator grows the background ring and shows a progress
 * arc and stop square, moving through START_EXPANDING to EXPANDED. Lifting, cancelling or
 * performClick starts a collapsing animator through START_COLLAPSING back to DEFAULT. Every state
 * change goes through dispatchStateChange, which maps transitions to EventListener callbacks. The
 * isCanceling flag, set by cancel, suppresses one such callback.
 */
package com.brasara.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.brasara.R
import com.brasara.extensions.toPx
import kotlin.math.abs

class CaptureButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The defStyleRes argument is accepted but not passed on; only the three-argument constructor
     * runs.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : this(context, attrs, defStyleAttr)

    private companion object {
        // The progress arc starts at the top of the circle, since Canvas angles count clockwise
        // from the 3 o'clock position.
        const val START_ANGLE = -90F
    }

    enum class State {
        DEFAULT,
        PRESSED,
        START_EXPANDING,
        EXPANDED,
        START_COLLAPSING
    }

    interface EventListener {

        fun onClicked()

        fun onHoldStarted()

        fun onHoldCanceled()
    }

    /**
     * Written only through dispatchStateChange, apart from the initial DEFAULT set in init.
     */
    var currentState: State
        private set
    private var eventListener: EventListener? = null
    /**
     * Runs from 0 (collapsed) to 1 (expanded) under the animators and scales the ring radius, the
     * arc's visibility and the stop square.
     */
    private var expandingFactor = 0F
    /**
     * Sweep fraction of the progress arc: 1 draws a full circle. It is reset to 0 when the expand
     * runnable runs and on most returns to DEFAULT.
     */
    private var progressFactor = 0F
    /**
     * Held so that a pending expand can be removed from the view's queue when the touch ends
     * first.
     */
    private var expandMessage: Runnable? = null
    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null
    /**
     * Set by cancel and cleared by the next callIfNotCanceling or DEFAULT dispatch, so that one
     * listener callback is skipped for a cancelled gesture.
     */
    private var isCanceling = false
    /**
     * Built on the first onDraw from that canvas size and never rebuilt, so later size changes
     * keep the first bounds.
     */
    private var progressArcArea: RectF? = null

    // Setup paints
    private val mainCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val roundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * CLEAR mode erases the pixels under the shape instead of painting them, which punches a hole
     * through what was drawn before.
     */
    private val transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(this@CaptureButton.context, android.R.color.transparent)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    // Setup radius/dimensions
    private val mainCircleSize = resources.getDimensionPixelOffset(R.dimen.capture_button_inner_size)
    private val mainCircleRadius = mainCircleSize / 2F
    private val roundRectCorner = 5F.toPx()
    private val backgroundCircleSizeDefault =
        resources.getDimensionPixelOffset(R.dimen.capture_button_default_size)
    private val backgroundCircleSizeExpanded =
        resources.getDimensionPixelOffset(R.dimen.capture_button_expanded_size)
    private val recordingStrokeWidth = 4F.toPx()
    private val recordingRectangleWidth = 24F.toPx()

    // Setup color
    private val mainCircleColor =
        ContextCompat.getColor(this.context, R.color.capture_button_maincircle_color)
    private val mainCircleColorPressed =
        ContextCompat.getColor(this.context, R.color.capture_button_maincircle_color_pressed)
    private val backgroundColor =
        ContextCompat.getColor(this.context, R.color.capture_button_background_color_pressed)
    private val borderColor =
        ContextCompat.getColor(
            this.context,
            R.color.capture_button_border_color_pressed
        )
    private val borderColorPressed =
        ContextCompat.getColor(
            this.context,
            R.color.capture_button_border_color_pressed
        )
    private val borderWidth = resources.getDimension(R.dimen.capture_button_border)
    private val backgroundColorPressed =
        ContextCompat.getColor(this.context, R.color.capture_button_background_color_pressed)
    private val progressArcColor =
        ContextCompat.getColor(this.context, R.color.capture_button_progress_arc_color)
    private val stopRectColor = progressArcColor

    private val expandDuration = 200L
    private val collapseDuration = 200L
    /**
     * How long a finger must stay down before the hold animation starts; a release inside this
     * window counts as a click.
     */
    private val expandDelay = 400L

    private var transparentCenter = true
    private lateinit var centerPaint: Paint

    init {
        currentState = State.DEFAULT

        // Throws if the view was built with a null context.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.CaptureButton)
        transparentCenter = typedArray.getBoolean(R.styleable.CaptureButton_transparentCenter, true)
        val centerColor = typedArray.getColor(R.styleable.CaptureButton_centerColor, Color.RED)
        typedArray.recycle()

        // The center uses the erasing paint unless the transparentCenter attribute is false; in
        // that case it uses centerColor, which defaults to red.
        centerPaint = if (transparentCenter) {
            transparentPaint
        } else {
            Paint(Paint.ANTI_ALIAS_FLAG).apply { color = centerColor }
        }

        // Setup stock paints
        mainCirclePaint.color = mainCircleColor

        backgroundPaint.color = backgroundColor

        borderPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
            strokeCap = Paint.Cap.BUTT
        }

        progressArcPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = recordingStrokeWidth
            color = stopRectColor
            strokeCap = Paint.Cap.BUTT
        }

        roundRectPaint.apply {
            style = Paint.Style.FILL
            color = stopRectColor
        }
        // Marks both gestures as enabled; dispatchStateChange checks these flags before reporting
        // a click or a hold.
        isClickable = true
        this.isLongClickable = true
    }

    /**
     * Drops the listener, the pending expand runnable and both animators, so no callback or redraw
     * runs after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        eventListener = null
        removeCallbacks(expandMessage)
        expandMessage = null
        expandAnimator?.cancel()
        expandAnimator = null
        collapseAnimator?.cancel()
        collapseAnimator = null

        super.onDetachedFromWindow()
    }

    // Public API

    fun addEventListener(listener: EventListener) {
        eventListener = listener
    }

    fun removeEventListeners() {
        eventListener = null
    }

    /**
     * postInvalidate lets this be called off the UI thread. For example, 0.25 sweeps a quarter arc
     * from the top to the right-hand side.
     */
    fun setProgress(value: Float) {
        progressFactor = value
        postInvalidate()
    }

    private fun collapse() {
        collapseAnimator = createCollapsingAnimator()
        // Starting on a later frame lets the current touch handling finish before the start
        // callback cancels the expand animator and dispatches START_COLLAPSING.
        post { collapseAnimator?.start() }
    }

    /**
     * Always drops the pending expand and any running expand animation. With animated false it
     * jumps straight to DEFAULT, and isCanceling makes a PRESSED-to-DEFAULT change skip onClicked.
     */
    fun cancel(animated: Boolean) {
        removeCallbacks(expandMessage)
        expandMessage = null

        cancelExpandingAnimatorIfNeeded()

        isCanceling = true
        if (animated) {
            collapse()
        } else {
            dispatchStateChange(State.DEFAULT)
            expandingFactor = 0F
            progressFactor = 0F
            postInvalidate()
        }
    }

    // Event listener

    override fun performClick(): Boolean {
        // Also collapses a running or finished hold when a click arrives while expanding or
        // expanded.
        val result = super.performClick()
        if (currentState == State.START_EXPANDING || currentState == State.EXPANDED) {
            collapse()
        }
        return result
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent == null) {
            return false
        }
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (isEnabled && isTouched(motionEvent)) {
                    makePaintColorsHovered(hovered = true)
                    // A second DOWN while already expanding or expanded neither reposts the delay
                    // nor resets the state.
                    if (currentState != State.START_EXPANDING && currentState != State.EXPANDED) {
                        postExpandingMessageIfNeeded()

                        postInvalidate()
                        dispatchStateChange(State.PRESSED)
                    }
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging off the circle only matters while expanding. In PRESSED or EXPANDED,
                // moving outside does nothing until UP or CANCEL.
                if (!isTouched(motionEvent) && currentState == State.START_EXPANDING) {
                    makePaintColorsHovered(hovered = false)
                    cancel(false)
                }
                return true
            }
            // A system cancel collapses with animation from EXPANDED or START_EXPANDING, but
            // resets PRESSED at once. Only EXPANDED does not set isCanceling, so onHoldCanceled
            // can still fire.
            MotionEvent.ACTION_CANCEL -> {
                makePaintColorsHovered(hovered = false)
                if (currentState == State.EXPANDED) {
                    collapse()
                } else if (currentState == State.START_EXPANDING) {
                    cancel(true)
                } else if (currentState == State.PRESSED) {
                    cancel(false)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Releasing outside the circle before the hold completes cancels silently.
                // Releasing anywhere once expanding or expanded collapses, and a tap released
                // inside reports a click.
                if (
                    !isTouched(motionEvent) &&
                    (currentState == State.START_EXPANDING || currentState == State.PRESSED)
                ) {
                    removeCallbacks(expandMessage)
                    makePaintColorsHovered(hovered = false)
                    cancel(false)
                } else if (currentState == State.START_EXPANDING || currentState == State.EXPANDED) {
                    makePaintColorsHovered(hovered = false)
                    postInvalidate()
                    collapse()
                    return true
                } else if (currentState == State.PRESSED) {
                    removeCallbacks(expandMessage)
                    // The PRESSED-to-DEFAULT change reports onClicked. performClick then runs the
                    // platform click handling, and its collapse branch is skipped because the
                    // state is already DEFAULT.
                    dispatchStateChange(State.DEFAULT)
                    performClick()
                    makePaintColorsHovered(hovered = false)
                    postInvalidate()
                    return true
                }
            }
        }
        return false
    }

    // Drawing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // EXACTLY takes the spec size; AT_MOST and UNSPECIFIED fall back to the expanded
        // background size.
        val w = if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.UNSPECIFIED) {
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        } else {
            backgroundCircleSizeExpanded
        }

        val h = if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        } else {
            backgroundCircleSizeExpanded
        }

        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        // The canvas size sets both the center and the arc bounds.
        val w = canvas.width
        val h = canvas.height
        val x = w / 2F
        val y = h / 2F

        if (progressArcArea == null) {
            val r = RectF()
            // Insetting by half the stroke keeps the arc's stroke inside the view. For example, an
            // 8 px stroke on a 200 px canvas gives bounds from 4 to 196.
            r.top = recordingStrokeWidth / 2
            r.left = r.top
            r.bottom = h - r.top
            r.right = w - r.top
            progressArcArea = r
        }

        val backgroundRadiusDefault = backgroundCircleSizeDefault / 2F
        val backgroundRadiusExpanded = backgroundCircleSizeExpanded / 2F
        // Linear blend of the two radii. With sizes 80 and 120 px and a factor of 0.5, the radius
        // is 0.5·40 + 0.5·60 = 50.
        val backgroundRadius =
            1 * (1 - expandingFactor) * backgroundRadiusDefault + expandingFactor * backgroundRadiusExpanded
        canvas.drawCircle(x, y, backgroundRadius, backgroundPaint)
        // With the erasing paint, this clears the center area, including the background just drawn
        // there. The main circle drawn afterwards covers the same radius.
        canvas.drawCircle(x, y, mainCircleRadius, centerPaint)

        canvas.drawCircle(x, y, backgroundRadius, borderPaint)

        // The arc appears only once expansion has begun, so progress set during a plain press is
        // not shown.
        if (expandingFactor > 0F) {
            canvas.drawArc(progressArcArea!!, START_ANGLE, progressFactor * 360F, false, progressArcPaint)
        }
        canvas.drawCircle(x, y, mainCircleRadius, mainCirclePaint)

        // Half the side grows with expansion. At factor 1 it is 12 on a 24 px square, and at 0 the
        // square has zero size and draws nothing.
        val stopRectWidth = expandingFactor * recordingRectangleWidth / 2F
        val stopRectLeft = x - stopRectWidth
        val stopRectTop = y - stopRectWidth
        val stopRectSize = stopRectWidth * 2
        canvas.drawRoundRect(
            stopRectLeft,
            stopRectTop,
            stopRectLeft + stopRectSize,
            stopRectTop + stopRectSize,
            roundRectCorner,
            roundRectCorner,
            roundRectPaint
        )
    }

    // Helpers

    private fun dispatchStateChange(newState: State) {
        // Only the first matching branch runs. EXPANDED always reports a hold start, and from
        // START_EXPANDING a collapse counts as a click, not a hold cancel. Only the last branch
        // resets progress and isCanceling on DEFAULT, so a PRESSED-to-DEFAULT change leaves them
        // alone.
        when {
            newState == State.EXPANDED -> {
                if (isLongClickable) {
                    eventListener?.onHoldStarted()
                }
            }
            currentState == State.EXPANDED && newState == State.START_COLLAPSING -> {
                callIfNotCanceling { eventListener?.onHoldCanceled() }
            }
            currentState == State.PRESSED && newState == State.DEFAULT ||
                currentState == State.START_EXPANDING && newState == State.START_COLLAPSING -> {
                if (isClickable) {
                    callIfNotCanceling { eventListener?.onClicked() }
                }
            }
            newState == State.DEFAULT -> {
                isCanceling = false
                progressFactor = 0F
            }
        }
        currentState = newState
    }

    /**
     * Runs the call or, when a cancel is pending, swallows it and clears the flag, so only one
     * callback is suppressed.
     */
    private fun callIfNotCanceling(call: () -> Unit) {
        if (!isCanceling) {
            call.invoke()
        } else {
            isCanceling = false
        }
    }

    /**
     * Switches the ring, border and main circle between their normal and pressed colours; callers
     * must invalidate for it to show.
     */
    private fun makePaintColorsHovered(hovered: Boolean) {
        if (hovered) {
            mainCirclePaint.color = mainCircleColorPressed
            backgroundPaint.color = backgroundColorPressed
            borderPaint.color = borderColorPressed
        } else {
            mainCirclePaint.color = mainCircleColor
            backgroundPaint.color = backgroundColor
            borderPaint.color = borderColor
        }
    }

    private fun postExpandingMessageIfNeeded() {
        // Reset progress right before the expand starts, so a previous hold's arc is not shown.
        // The animator's start callback then moves the state to START_EXPANDING.
        expandMessage = Runnable {
            progressFactor = 0F
            expandAnimator = createExpandingAnimator()
            expandAnimator?.start()
        }
        postDelayed(expandMessage, expandDelay)
    }

    private fun cancelExpandingAnimatorIfNeeded() {
        expandAnimator?.cancel()
        expandAnimator = null
    }

    private fun cancelCollapsingAnimatorIfNeeded() {
        collapseAnimator?.cancel()
        collapseAnimator = null
    }

    /**
     * Tests a square of side 2·mainCircleRadius, not the circle. With a radius of 30, a touch 25
     * px right and 25 px below the center counts as inside.
     */
    private fun isTouched(e: MotionEvent): Boolean {
        val x = abs(e.x - width / 2F)
        if (x > mainCircleRadius) return false
        val y = abs(e.y - height / 2F)
        if (y > mainCircleRadius) return false
        return true
    }

    fun setCenterColor(centerColor: Int) {
        // Replaces the erasing center paint, so the center is filled from then on.
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = centerColor }
        invalidate()
    }

    private fun createExpandingAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                expandingFactor = animatedValue as Float
                postInvalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Cancels any collapse still running, so its end callback cannot reset the
                    // state to DEFAULT midway through the new hold.
                    dispatchStateChange(State.START_EXPANDING)
                    cancelCollapsingAnimatorIfNeeded()
                }

                override fun onAnimationEnd(animation: Animator) {
                    dispatchStateChange(State.EXPANDED)
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Removing the listeners here means the end callback that follows a cancel
                    // does not dispatch EXPANDED.
                    animation.removeAllListeners()
                }
            })
            duration = expandDuration
        }
    }

    private fun createCollapsingAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(1F, 0F).apply {
            addUpdateListener {
                expandingFactor = animatedValue as Float
                postInvalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Stops a half-finished expansion so the two animators do not both drive
                    // expandingFactor. The collapse then continues from 1 down to 0.
                    cancelExpandingAnimatorIfNeeded()
                    makePaintColorsHovered(hovered = false)
                    dispatchStateChange(State.START_COLLAPSING)
                }

                override fun onAnimationEnd(animation: Animator) {
                    dispatchStateChange(State.DEFAULT)
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Removing the listeners here means a cancelled collapse does not reach
                    // DEFAULT through the end callback.
                    animation.removeAllListeners()
                }
            })
            duration = collapseDuration
        }
    }
}
