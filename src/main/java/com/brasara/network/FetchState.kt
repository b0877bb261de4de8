package com.brasara.network

import java.io.File

/**
 * Lifecycle of one fetch; only Fetched carries a result, the file it was cached into.
 */
internal sealed class FetchState {
    /**
     * Not fetched yet.
     */
    object Unfetched : FetchState()

    /**
     * Currently being fetched.
     */
    object Fetching : FetchState()

    /**
     * Could not be fetched.
     */
    object NotAvailable : FetchState()

    /**
     * Successfully fetched into [cacheFile].
     */
    data class Fetched(val cacheFile: File) : FetchState()
}
