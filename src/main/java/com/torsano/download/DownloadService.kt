package com.torsano.download

import android.content.Context
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a page's media into the app's cache for the template-card (media) share of the story
 * player (ShareHandler.shareTemplateCard).
 */
class DownloadService(private val context: Context) {

    /** The file at [url], saved under cache/share with its last path segment as name; null when the download fails. */
    suspend fun download(url: String): File? = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "share").apply { mkdirs() }
            val file = File(dir, url.substringAfterLast('/').substringBefore('?').ifBlank { "media" })
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }.getOrNull()
    }
}
