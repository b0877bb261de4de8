/*
 * Describes a downloadable file, derives a local name from its URL, and returns the cached file
 * once fetched.
 */
package com.brasara.network

import java.io.File

class Asset(val downloadUrl: String, val fileLocation: String, val fileNamePrefix: String?) {

    val retryCount: Int = 2
    @Volatile
    internal var fetchState: FetchState = FetchState.Unfetched
    var fileName: String = ""


    init {
        val parts = downloadUrl.split("/")
        // Joins the last two path segments, e.g. ".../b/c.png" with prefix "p" gives "p_b_c.png";
        // the URL needs at least one slash.
        fileName = if (fileNamePrefix.isNullOrBlank()) {
            parts[parts.size - 2] + "_" + parts.last()
        } else {
            fileNamePrefix + "_" + parts[parts.size - 2] + "_" + parts.last()
        }
    }

    fun getFile(): File? {
        val state = fetchState
        if (state is FetchState.Fetched) {
            if (state.cacheFile.exists()) {
                return state.cacheFile
            }
        }
        return null
    }
}
