package com.brasara.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops clicks arriving within defaultInterval milliseconds of the last
 * accepted click.
 */
class SafeClickListener(

    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit,
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // A click 600 ms after an accepted one is dropped, while one 1000 ms after passes, since
        // the check is strictly less than. The first click passes once the device has been up
        // longer than the interval, because the last click time starts at 0.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        // Only accepted clicks restart the interval, so a burst of rapid taps cannot push it
        // forward.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
