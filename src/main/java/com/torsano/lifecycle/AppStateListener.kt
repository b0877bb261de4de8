package com.torsano.lifecycle

/**
 * Told by AppForegroundTracker when the app comes to the foreground or goes to the background.
 */
interface AppStateListener {
    fun onAppForegrounded()

    fun onAppBackgrounded()
}
