/*
 * Starts comScore analytics at most once per instance: the first initComScore call launches a
 * coroutine that registers a publisher client, names the app by its package label, then starts
 * Analytics.
 */
package com.vallavel.alliance.sdks.gameplayer.providers

import android.content.Context

import com.comscore.Analytics
import com.comscore.PublisherConfiguration

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ComscoreInitializer
(
    private val context: Context
) {
    private var isInitialized = AtomicBoolean()

    fun initComScore() {
        // getAndSet checks and marks in one atomic step, so concurrent callers cannot both start;
        // a failure inside the coroutine is not retried.
        if (isInitialized.getAndSet(true)) {
            return
        }

        GlobalScope.launch {
            val builder = Analytics.getConfiguration()

            val PUBLISHER_ID = "YOUR_COMSCORE_PUBLISHER_ID"
            val builder1 = PublisherConfiguration.Builder()
                .publisherId(PUBLISHER_ID)
                .build()
            builder.addClient(builder1)
            builder.setUsagePropertiesAutoUpdateMode(20500)
            builder.setApplicationName(
                context.applicationInfo.loadLabel(context.packageManager).toString())

            Analytics.start(context)
        }
    }
}
