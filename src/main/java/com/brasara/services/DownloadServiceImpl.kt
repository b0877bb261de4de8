package com.brasara.services

import com.brasara.network.DownloadFileRequest
import com.brasara.utils.IOUtils
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService

/**
 * Service used to download files
 *
 * @param downloadFolder : folder where the temporary files will be downloaded
 */
class DownloadServiceImpl(
    private val downloadFolder: File
) : DownloadService {
    /**
     * Download file from [url] and saves it to local storage
     *
     * @param url : file url to be downloaded
     * @param tempFile : local temporary file
     * @param retryAttempts: max retries in case of failure
     * @param executor: executor service that will be used for downloading requests
     * @param canceled: will indicate whether the download process is cancelled
     */
    override fun downloadFileAsync(
        url: String,
        tempFile: File?,
        retryAttempts: Int,
        executor: ExecutorService?,
        onProgress: (Long, Long, Long) -> Unit,
        canceled: IOUtils.VolatileBoolReference
    ): CompletableFuture<File> {
        // Each call builds a new request, so retries and cancellation are per call; downloadFolder
        // is shared by every call.
        return DownloadFileRequest(
            url,
            tempFile,
            retryAttempts,
            downloadFolder,
            onProgress,
            canceled
        ).executeAsyncWithRetries(executor)
    }
}
