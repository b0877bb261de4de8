/*
 * Turns byte-level download progress into a percent of read bytes over content length via the
 * service, passing existing bytes on unchanged.
 */
package com.brasara.services

internal class DownloadAssetProgress(
    private val onProgress: (Float, Long) -> Unit,
    private val service: AssetManagerService
) : (Long, Long, Long) -> Unit {

    override fun invoke(existingBytes: Long, readLength: Long, contentLength: Long) {
        onProgress(
            service.clampedPercentOf(readLength, contentLength),
            existingBytes
        )
    }
}
