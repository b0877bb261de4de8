/*
 * Contract for an asynchronous file download with retries, an optional executor and temp file,
 * byte progress callbacks and a shared cancel flag.
 */
package com.brasara.services

import com.brasara.utils.IOUtils
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService

interface DownloadService {
    fun downloadFileAsync(
        url: String,
        tempFile: File?,
        retryAttempts: Int,
        executor: ExecutorService?,
        onProgress: (Long, Long, Long) -> Unit,
        canceled: IOUtils.VolatileBoolReference
    ): CompletableFuture<File>
}
