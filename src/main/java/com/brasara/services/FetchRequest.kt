/*
 * Completion listener that mostly logs each event under its log prefix, keeps the last fatal error
 * and forwards progress counts to a callback. Every callback is synchronized on the instance, so
 * calls arriving from several download threads run one at a time.
 */
package com.brasara.services

import android.util.Log

class FetchRequest(
    private val logPrefix: String,
    val onProgressListener: (Int, Int) -> Unit
) : CompletionListener {

    /**
     * Set only by onFatalError; a later fatal error replaces an earlier one.
     */
    var error: Throwable? = null

    override val logName: String
        get() = logPrefix

    @Synchronized
    override fun onFatalError(error: Throwable) {
        this.error = error
        Log.e(logPrefix, "fatal error: ${error.message}")
    }

    @Synchronized
    override fun onAssetDownloadError(assetUrl: String, error: Throwable) {
        Log.e(logPrefix, "error while downlaoding asset: $assetUrl -  error: ${error.message}")
    }

    @Synchronized
    override fun onProgress(
        assetUrl: String,
        assetsReady: Int,
        totalAssets: Int
    ) {
        Log.d(logPrefix, "onProgress: $assetsReady out of $totalAssets")
        // The listener receives the total first, then the ready count.
        onProgressListener.invoke(totalAssets, assetsReady)
    }

    @Synchronized
    override fun onSuccess(assetUrl: String) {
        Log.d(logPrefix, "File success: $assetUrl")
    }

    @Synchronized
    override fun onComplete() {
        Log.d(logPrefix, "$logPrefix fetch request completed")
    }

    @Synchronized
    override fun onCancelled() {
        Log.e(logPrefix, "$logPrefix fetch request canceled")
    }
}
