/*
 * Per-call state for wrapped SDK calls. ExecutionContext gathers values, an error and a result,
 * and filters its logs by the level held in ServerLogger. setConfigLogLevel maps the server's text
 * to an Android priority.
 */
package com.melrarex.lavasdk.internal.core

import android.util.Log
import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.internal.ConsentManager

enum class ErrorMode { RETHROW_EXCEPTIONS, CATCH_EXCEPTIONS }

enum class ExecutionMode { SYNC, ASYNC }

/** One wrapped SDK call: its log lines, the values it records, its consent needs and its outcome. */
class ExecutionContext(
    val contextId: String,
    val logContext: String,
    val description: String?,
    val flags: Set<LavaPIConsentFlag>,
) {
    val values: MutableMap<String, Any?> = linkedMapOf()
    var error: String? = null
        private set
    var completed = false
        private set
    var result: Any? = null
        private set

    fun e(msg: String) = log(Log.ERROR, msg)
    fun e(msg: String, t: Throwable) = log(Log.ERROR, "$msg: $t")
    fun d(msg: String) = log(Log.DEBUG, msg)
    fun i(msg: String) = log(Log.INFO, msg)
    fun v(msg: String) = log(Log.VERBOSE, msg)

    private fun log(priority: Int, msg: String) {
        // Android priorities rise from VERBOSE to ERROR, so at the default WARN level only e()
        // lines are printed.
        if (priority >= ServerLogger.level) Log.println(priority, "Lava", "[$logContext] $msg")
    }

    fun addValue(key: String, value: Any?) {
        // The linked map keeps insertion order; a repeated key overwrites its value but keeps its
        // first position.
        values[key] = value
    }

    /**
     * Leaves any earlier result in place.
     */
    fun complete() {
        completed = true
    }

    fun complete(result: Any?) {
        this.result = result
        completed = true
    }

    /**
     * Recording an error does not set completed.
     */
    fun setError(message: String) {
        error = message
    }

    fun hasRequiredConsentFlags(): Boolean = ConsentManager.hasConsentFlags(flags)

    fun consentErrorMessage(): String = ConsentManager.consentErrorMessage(flags)
}

object ResultLogger {
    fun logException(ctx: ExecutionContext, t: Throwable) {
        ctx.setError(t.toString())
        ctx.e("Exception", t)
    }
}

/** The log level the server asks for (carried in the user token), applied when logging consent is given. */
object ServerLogger {
    var level: Int = Log.WARN

    fun setConfigLogLevel(level: String) {
        // Matching ignores case. "true" also means VERBOSE, and any other text, "warn" included,
        // gives WARN.
        this.level = when (level.lowercase()) {
            "verbose", "true" -> Log.VERBOSE
            "debug" -> Log.DEBUG
            "info" -> Log.INFO
            "error" -> Log.ERROR
            else -> Log.WARN
        }
    }
}
