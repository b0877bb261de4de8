/*
 * Adds each reported existing byte count to the shared counter and ignores the percent.
 */
package com.brasara.services

import java.util.concurrent.atomic.AtomicLong

internal class GlobalDownloadProgressNotifier(
    private val downloadedSize: AtomicLong
) : (Float, Long) -> Unit {
    override fun invoke(percent: Float, existingBytes: Long) {
        downloadedSize.addAndGet(existingBytes)
    }
}
