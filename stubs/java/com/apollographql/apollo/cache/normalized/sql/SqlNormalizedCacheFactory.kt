// Stand-in for Apollo Android 2.x's SqlNormalizedCacheFactory (apollo-normalized-cache-sqlite, not served by
// Maven Central): keeps each named cache in memory through Apollo's own LruNormalizedCacheFactory instead of a
// SQLite database, so a cache lasts as long as the process.
package com.apollographql.apollo.cache.normalized.sql

import android.content.Context
import com.apollographql.apollo.cache.normalized.NormalizedCacheFactory
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCache
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory

class SqlNormalizedCacheFactory(context: Context, name: String?) : NormalizedCacheFactory<LruNormalizedCache>() {
    private val delegate = LruNormalizedCacheFactory(EvictionPolicy.NO_EVICTION)

    override fun create(recordFieldAdapter: RecordFieldJsonAdapter): LruNormalizedCache = delegate.create(recordFieldAdapter)
}
