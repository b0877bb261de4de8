package com.brasara.services

import com.brasara.network.Asset
import java.io.File

/**
 * Local store for downloaded assets, keyed by asset file name.
 */
interface CacheService {

    /**
     * Returns whether the cache folder exists or not
     *
     * @return - true if the cache folder exist
     */
    val cacheExists: Boolean

    /**
     * Completely purges the cache.
     */
    fun invalidate()

    /**
     * Removes any cached item that has expired.
     */
    fun cleanupExpiredFiles()

    /**
     * Returns a boolean if a cache exists for this asset.
     *
     * @param remoteModificationDate - the expected modification date
     * @param fetchableAsset         - the asset we are requesting
     * @return - a boolean if a cache exists for this asset.
     */
    fun isCached(remoteModificationDate: Long, fetchableAsset: Asset): Boolean

    /**
     * Returns the file for this asset or null if not exists
     *
     * @param remoteModificationDate - the expected modification date
     * @param fetchableAsset         - the asset we are requesting
     */
    fun fetch(remoteModificationDate: Long, fetchableAsset: Asset): File?

    /**
     * Stores the file in cache for this assets.
     *
     * @param tmpFile        - the file we want to put in cache
     * @param fetchableAsset - the asset we are requesting
     */
    fun put(tmpFile: File, fetchableAsset: Asset): File

    /**
     * Removes any cached item that matches this asset.
     *
     * @param fetchableAsset - the asset we want to remove from cache
     */
    fun remove(fetchableAsset: Asset)
}
