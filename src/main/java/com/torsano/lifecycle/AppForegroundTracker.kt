/*
 * Tracks whether the app is in the foreground by counting resumed activities, ignoring
 * SearchActivity, and tells weakly held listeners when that state changes. The first resume fires
 * the foreground event at once. Pausing the last counted activity schedules a background check on
 * the main thread after 500 ms, and any resume within that window cancels it, so moving between
 * activities reports no background. register must run first, or no callbacks arrive and nothing is
 * logged.
 */
package com.torsano.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.torsano.logging.LoggingService
import com.torsano.ui.search.SearchActivity
import java.lang.ref.WeakReference

internal object AppForegroundTracker : Application.ActivityLifecycleCallbacks {

    var loggingService: LoggingService? = null
        private set

    private var appForeground = false
    private var startedActivityCount = 0
    /**
     * References are weak, so adding a listener does not keep it alive; cleared references stay in
     * the list and are skipped when notifying.
     */
    internal val listeners = ArrayList<WeakReference<AppStateListener?>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val backgroundCheck = Runnable {
        notifyBackgrounded()
    }

    /**
     * Registers the lifecycle callbacks for the app.
     */
    fun register(application: Application, loggingService: LoggingService) {
        AppForegroundTracker.loggingService = loggingService

        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Adds a listener to receive app state updates.
     */
    @JvmStatic
    fun addListener(listener: AppStateListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * Notifies listeners that the app has been backgrounded.
     */
    private fun notifyBackgrounded() {
        loggingService?.log("App is backgrounded", "Storyteller")
        appForeground = false

        listeners.forEach {
            it.get()?.onAppBackgrounded()
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // The search activity does not count towards the foreground state.
        if (activity is SearchActivity) return

        if (!appForeground) {
            loggingService?.log("App is foregrounded", "Storyteller")

            listeners.forEach {
                it.get()?.onAppForegrounded()
            }

            appForeground = true
        }

        startedActivityCount++
        mainHandler.removeCallbacks(backgroundCheck)
    }

    override fun onActivityPaused(activity: Activity) {
        // The search activity does not count towards the foreground state.
        if (activity is SearchActivity) return

        // The guard keeps the count from going negative when a pause arrives without a counted
        // resume.
        if (startedActivityCount > 0) startedActivityCount--

        if (startedActivityCount == 0) {
            // Example: one activity pauses, so the count drops from 1 to 0 and the check is
            // posted; if another resumes within 500 ms, the check is removed and the count becomes
            // 1.
            mainHandler.postDelayed(backgroundCheck, 500)
        }
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
