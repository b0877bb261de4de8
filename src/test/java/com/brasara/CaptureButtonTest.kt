/*
 * Checks CaptureButton's tap-versus-hold behaviour by feeding it synthetic touch events at its
 * centre and advancing the main looper's clock. The button sits in a set-up activity so that its
 * delayed hold message can run. Listener callbacks append to events, and the tests assert their
 * order: a quick down and up gives a photo, a down held for 2 s starts a video and the later up
 * stops it, and a cancel gives nothing.
 */
package com.brasara

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.app.Activity
import android.view.ViewGroup
import com.brasara.views.CaptureButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CaptureButtonTest {
    private val events = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Attached to a window, so its delayed hold message runs.
    private val button = CaptureButton(activity).apply {
        isClickable = true
        isLongClickable = true
        // With 200 by 200 layout parameters, width/2 and height/2 place each touch inside the
        // button.
        activity.setContentView(this, ViewGroup.LayoutParams(200, 200))
        // Idling runs the layout pass so that width and height are set before the touches use
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        addEventListener(object : CaptureButton.EventListener {
            override fun onClicked() { events += "photo" }
            override fun onHoldStarted() { events += "video start" }
            override fun onHoldCanceled() { events += "video stop" }
        })
    }

    private fun touch(action: Int) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same; the tests pass time with idleFor, not through
        // these timestamps.
        button.onTouchEvent(MotionEvent.obtain(now, now, action, button.width / 2f, button.height / 2f, 0))
    }

    @Test
    fun tapGivesAPhotoAndHoldGivesAVideoStartAndStop() {
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        // Two seconds pass after the up, so a hold timer started by the down must already have
        // been cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("photo"), events)

        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("photo", "video start"), events)
        touch(MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("photo", "video start", "video stop"), events)
    }

    @Test
    fun aTouchTakenOverByTheParentStartsNoVideo() {
        touch(MotionEvent.ACTION_DOWN)
        // ACTION_CANCEL, as sent when a parent intercepts the gesture, must drop the pending hold,
        // so neither a start nor a stop is reported.
        touch(MotionEvent.ACTION_CANCEL)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<String>(), events)
    }
}
