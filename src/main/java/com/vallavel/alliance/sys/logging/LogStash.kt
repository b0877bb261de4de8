/*
 * The five public functions differ only in the Android priority they pass to one private
 * formatter. The formatter gathers the optional fields into an ordered map, drops the null ones
 * and appends the rest to the message. tag and errorCause are not printed in the line: one picks
 * the Timber tag and the other goes to Timber as the throwable.
 */
package com.vallavel.alliance.sys.logging

import android.util.Log
import timber.log.Timber

/**
 * Structured log lines: a message with the place it comes from (file, function), its tags, the
 * partner SDK or module it concerns, and any detail map or error. Each line goes to Timber at the
 * given priority, tagged with [tag] (or the SDK name), with the set fields after the message as
 * "key=value" pairs.
 */
object LogStash {

    @JvmStatic
    fun v(message: String, file: String? = null, function: String? = null, tag: String? = null, subtag: String? = null,
          sdkName: String? = null, eventType: String? = null, requestUrl: String? = null, errorCause: Throwable? = null,
          detail: Map<String, Any?>? = null, partnerTag: String? = null, tags: String? = null,
          params: Map<String, Any?>? = null, module: String? = null) =
        log(Log.VERBOSE, message, file, function, tag, subtag, sdkName, eventType, requestUrl, errorCause, detail, partnerTag, tags, params, module)

    @JvmStatic
    fun d(message: String, file: String? = null, function: String? = null, tag: String? = null, subtag: String? = null,
          sdkName: String? = null, eventType: String? = null, requestUrl: String? = null, errorCause: Throwable? = null,
          detail: Map<String, Any?>? = null, partnerTag: String? = null, tags: String? = null,
          params: Map<String, Any?>? = null, module: String? = null) =
        log(Log.DEBUG, message, file, function, tag, subtag, sdkName, eventType, requestUrl, errorCause, detail, partnerTag, tags, params, module)

    @JvmStatic
    fun i(message: String, file: String? = null, function: String? = null, tag: String? = null, subtag: String? = null,
          sdkName: String? = null, eventType: String? = null, requestUrl: String? = null, errorCause: Throwable? = null,
          detail: Map<String, Any?>? = null, partnerTag: String? = null, tags: String? = null,
          params: Map<String, Any?>? = null, module: String? = null) =
        log(Log.INFO, message, file, function, tag, subtag, sdkName, eventType, requestUrl, errorCause, detail, partnerTag, tags, params, module)

    @JvmStatic
    fun w(message: String, file: String? = null, function: String? = null, tag: String? = null, subtag: String? = null,
          sdkName: String? = null, eventType: String? = null, requestUrl: String? = null, errorCause: Throwable? = null,
          detail: Map<String, Any?>? = null, partnerTag: String? = null, tags: String? = null,
          params: Map<String, Any?>? = null, module: String? = null) =
        log(Log.WARN, message, file, function, tag, subtag, sdkName, eventType, requestUrl, errorCause, detail, partnerTag, tags, params, module)

    @JvmStatic
    fun e(message: String, file: String? = null, function: String? = null, tag: String? = null, subtag: String? = null,
          sdkName: String? = null, eventType: String? = null, requestUrl: String? = null, errorCause: Throwable? = null,
          detail: Map<String, Any?>? = null, partnerTag: String? = null, tags: String? = null,
          params: Map<String, Any?>? = null, module: String? = null) =
        log(Log.ERROR, message, file, function, tag, subtag, sdkName, eventType, requestUrl, errorCause, detail, partnerTag, tags, params, module)

    private fun log(priority: Int, message: String, file: String?, function: String?, tag: String?, subtag: String?,
                    sdkName: String?, eventType: String?, requestUrl: String?, errorCause: Throwable?,
                    detail: Map<String, Any?>?, partnerTag: String?, tags: String?, params: Map<String, Any?>?, module: String?) {
        // linkedMapOf keeps insertion order, so the pairs always print in this fixed order no
        // matter which ones are set.
        val fields = linkedMapOf(
            "file" to file, "function" to function, "subtag" to subtag, "tags" to tags, "sdk" to sdkName,
            "partner_tag" to partnerTag, "module" to module, "event_type" to eventType, "request_url" to requestUrl,
            "detail" to detail, "params" to params
        ).filterValues { it != null }
        // For example, message "load failed" with sdkName "rover" and detail {code=5} becomes
        // "load failed | sdk=rover detail={code=5}". With no fields set, only the message is
        // written.
        val line = if (fields.isEmpty()) message else "$message | " + fields.entries.joinToString(" ") { "${it.key}=${it.value}" }
        // The Timber tag falls back from tag to sdkName to module to "LogStash". With only sdkName
        // "rover" set, the line is tagged "rover" and also carries sdk=rover.
        Timber.tag(tag ?: sdkName ?: module ?: "LogStash").log(priority, errorCause, line)
    }
}
