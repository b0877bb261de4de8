/*
 * After five seconds, clears the manager's focus and resets its index to none.
 */
package com.torsano.focus

import kotlinx.coroutines.delay

class FocusTimeoutEffect constructor(val manager: KeyboardFocusManager) {
    suspend fun run() {
        delay(5_000)
        manager.clearFocus()
        manager.focusIndex = -1
    }
}
