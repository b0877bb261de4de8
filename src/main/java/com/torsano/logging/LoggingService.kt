package com.torsano.logging

import android.util.Log

/**
 * The SDK's log: writes to logcat only while [enabled] (Storyteller.enableLogging) is on.
 */
open class LoggingService : Logger {
    @Volatile
    var enabled: Boolean = false

    fun log(message: String, tag: String = "Storyteller") {
        if (enabled) Log.d(tag, message)
    }

    override fun debug(message: String, tag: String) = log(message, tag)

    fun info(message: String, tag: String = "Storyteller") {
        if (enabled) Log.i(tag, message)
    }

    fun warn(message: String, tag: String = "Storyteller") {
        if (enabled) Log.w(tag, message)
    }

    override fun error(message: String, throwable: Throwable?, tag: String) {
        if (enabled) Log.e(tag, message, throwable)
    }

    fun logError(message: String, throwable: Throwable?, tag: String = "Storyteller") = error(message, throwable, tag)
}
