/*
 * Callbacks reporting per-asset success, errors and progress counts, and batch-wide fatal error,
 * completion or cancellation.
 */
package com.brasara.services

interface CompletionListener {

    val logName: String

    fun onSuccess(assetUrl: String)

    fun onProgress(assetUrl: String, assetsReady: Int, totalAssets: Int)

    fun onFatalError(error: Throwable)

    fun onAssetDownloadError(assetUrl: String, error: Throwable)

    fun onComplete()

    fun onCancelled()
}
