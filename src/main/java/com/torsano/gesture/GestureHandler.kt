/*
 * Classifies the player's touches into PlayerEvents, using the system touch slop and long-press
 * timeout. handleTouch keeps the down point and drag flag between calls, so it must see each
 * gesture's ACTION_DOWN first. A finished gesture emits at most one drag end, tap or long-press
 * end, then always TouchUpEvent.
 */
package com.torsano.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.torsano.gestures.DragEndEvent
import com.torsano.gestures.DragMoveEvent
import com.torsano.gestures.PlayerEvent
import com.torsano.gestures.PlayerTapEvent
import com.torsano.gestures.PlayerState
import com.torsano.gestures.PlayerStateEvent
import com.torsano.gestures.TouchDownEvent
import com.torsano.gestures.TouchUpEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Turns the story player's touches into [events]: down and up, a tap on either half, a vertical
 * drag past the touch slop, and the end of a long press.
 */
class GestureHandler(context: Context) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout()

    /**
     * tryEmit never suspends; events go nowhere without a collector, and past 16 buffered for a
     * slow collector they are lost.
     */
    private val mutableEvents = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<PlayerEvent> = mutableEvents

    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /** Always consumes the touch. */
    fun handleTouch(event: MotionEvent): Boolean {
        val dx = event.rawX - downX
        val dy = event.rawY - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
                mutableEvents.tryEmit(TouchDownEvent)
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag starts only when vertical travel beats both slop and horizontal travel;
                // with slop 24, dy 30 and dx 10 starts one, dy 30 and dx 40 does not.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) dragging = true
                if (dragging) mutableEvents.tryEmit(DragMoveEvent(dy))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when {
                    dragging -> mutableEvents.tryEmit(DragEndEvent)
                    event.actionMasked == MotionEvent.ACTION_CANCEL -> Unit
                    // A release before the long-press timeout is a tap; isPlaying is true left of
                    // mid-screen, e.g. rawX 300 on a 1080px-wide screen.
                    event.eventTime - event.downTime < longPressTimeout ->
                        mutableEvents.tryEmit(PlayerTapEvent(isPlaying = event.rawX < screenWidth / 2f))
                    else -> mutableEvents.tryEmit(PlayerStateEvent(PlayerState.UP))
                }
                dragging = false
                mutableEvents.tryEmit(TouchUpEvent)
            }
        }
        return true
    }
}
