/*
 * Writes Timber debug logs, prefixing each message with a fixed category tag.
 */
package com.pelvatix.util

import timber.log.Timber

object LogUtils {

    fun dPhenixVideo(message: String) {
        Timber.d("PhenixVideo $message")
    }

    fun dNetwork(message: String) {
        Timber.d("Network: $message")
    }
}
