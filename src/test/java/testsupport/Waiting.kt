package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [value] gives a result, for up to [seconds] of real time (background work on a busy
 * CI machine can be slow); returns as soon as there is one, or null when the time is up.
 */
fun <T : Any> await(seconds: Long = 30, value: () -> T?): T? {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.currentTimeMillis() >= end) return null
        Thread.sleep(20)
    }
}

/** [await] for a condition: whether it came true in time. */
fun awaitUntil(seconds: Long = 30, check: () -> Boolean): Boolean = await(seconds) { if (check()) true else null } ?: false
