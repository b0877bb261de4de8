/*
 * Saves a GET response body to a file, reports progress through a callback, and passes a shared
 * cancel flag to the copy before checking it again afterwards.
 */
package com.brasara.network

import com.brasara.utils.IOUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.CancellationException

class DownloadFileRequest(
    url: String,
    private val tempFile: File?,
    retryAttempts: Int,
    private val downloadTempDirectory: File,
    private val onProgress: (Long, Long, Long) -> Unit,
    private val canceled: IOUtils.VolatileBoolReference
) : BaseRequest<File>(url, retryAttempts, canceled) {

    override val method = RequestMethod.GET

    @Throws(IOException::class)
    override fun onSuccessInputStreamAvailable(
        stream: InputStream,
        responseCode: Int,
        contentLength: Int,
        lastModified: Long
    ): File {

        var outFile: File
        if (!downloadTempDirectory.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist or
            // opening the output file fails.
            downloadTempDirectory.mkdir()
        }
        // A caller-supplied tempFile is overwritten; otherwise each download gets a fresh
        // UUID-named file.
        outFile = tempFile ?: File(downloadTempDirectory, UUID.randomUUID().toString())
        stream.use { inputStream ->
            FileOutputStream(outFile).use { outputStream ->
                with(IOUtils) {
                    // onProgress receives the callback's totalBytes, then copiedBytes, then the
                    // response content length, which is -1 when unknown.
                    inputStream.copyTo(
                        outputStream,
                        onCopy = { copiedBytes, totalBytes ->
                            onProgress(totalBytes.toLong(), copiedBytes, contentLength.toLong())
                        },
                        canceled = canceled
                    )
                }
                // A partial file left by a cancelled copy is deleted before the
                // CancellationException propagates.
                if (canceled.value) {
                    outFile.delete()
                    throw CancellationException("Download was cancelled")
                }
                if (!outFile.exists()) {
                    throw FileNotFoundException("Failed to download file from path: $url")
                }
            }
        }
        return outFile
    }
}
