package com.torsano.gestures

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** The clip page's touches: a single tap runs [onTap] (the page toggles play and pause). */
internal class ClipTouchHandler(context: Context, private val onTap: () -> Unit) {
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }
    })

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
