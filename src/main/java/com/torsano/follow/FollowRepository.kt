package com.torsano.follow

import java.io.File

/**
 * The followed categories: their store and the cache directory.
 */
class FollowRepository(
    private val cacheDirectory: File,
    private val store: FollowStore,
)
