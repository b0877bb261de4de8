package com.brasara.services

import android.util.Log
import com.brasara.network.Asset
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Simple cache used to store downloaded files locally.
 */
class CacheServiceImpl(
    private val cacheRoot: File,
    private val cacheFolder: File,
    filesExpireAfterDays: Int
) : CacheService {

    /**
     * For example, 7 days gives 604,800,000 ms.
     */
    private val expiryTimeMillis: Long =
        TimeUnit.DAYS.toMillis(filesExpireAfterDays.toLong())

    /**
     * Expired files are pruned as soon as the cache is built.
     */
    init {
        cleanupExpiredFiles()
    }

    override val cacheExists: Boolean
        get() {
            return cacheFolder.exists()
        }

    /**
     * Deletes all of cacheRoot, not only cacheFolder, and only when cacheFolder exists.
     */
    override fun invalidate() {
        if (!cacheExists)
            return

        cacheRoot.deleteRecursively()
    }

    override fun cleanupExpiredFiles() {
        // Only direct children of cacheRoot are checked; an expired folder is removed with
        // everything inside it.
        cacheRoot.listFiles()?.forEach { file ->
            if (hasItemExpired(0, file)) {
                if (file.isFile) file.delete() else file.deleteRecursively()
            }
        }
    }

    override fun isCached(remoteModificationDate: Long, fetchableAsset: Asset): Boolean {
        return fetch(remoteModificationDate, fetchableAsset) != null
    }

    override fun fetch(remoteModificationDate: Long, fetchableAsset: Asset): File? {
        val cacheFile = getFetchableAssetFile(fetchableAsset)

        if (hasItemExpired(remoteModificationDate, cacheFile)) {
            Log.d(TAG, "${fetchableAsset.fileName} has expired in cache")
            return null
        }

        return cacheFile
    }

    override fun put(tmpFile: File, fetchableAsset: Asset): File {
        val cacheFile = getFetchableAssetFile(fetchableAsset)

        // Creates the whole folder chain, cacheFile included; the deletion below removes that last
        // level so the rename can place a file there.
        cacheFile.mkdirs()
        //it must be a file or it will not cache the item
        if (cacheFile.isFile)
            cacheFile.delete()
        else cacheFile.deleteRecursively()

        // Moves tmpFile into the cache, copying it when a move is not possible.
        if (!tmpFile.renameTo(cacheFile)) {
            tmpFile.copyTo(cacheFile, overwrite = true)
            tmpFile.delete()
        }

        Log.i(TAG, "CACHED: ${fetchableAsset.fileName}. Size = ${cacheFile.length()} bytes")

        return cacheFile
    }

    /**
     * Removes the specified file from cache, if exists.
     */
    override fun remove(fetchableAsset: Asset) {
        val cacheFile = getFetchableAssetFile(fetchableAsset)

        if (cacheFile.isFile)
            cacheFile.delete()
        else cacheFile.deleteRecursively()
    }

    /**
     * A missing file, or one older than the remote modification date, counts as expired; otherwise the
     * file expires once its age exceeds the expiry time.
     */
    private fun hasItemExpired(
        remoteModificationDate: Long,
        file: File
    ): Boolean {
        if (!file.exists())
            return true

        if (remoteModificationDate > file.lastModified())
            return true

        // For example, with a 7-day expiry a file modified 8 days ago is expired.
        return file.lastModified() + expiryTimeMillis < System.currentTimeMillis()
    }

    private fun getFetchableAssetFile(asset: Asset): File {
        return File(cacheFolder.path, asset.fileName)
    }

    companion object {
        private val TAG = CacheServiceImpl::class.java.name
    }
}
