package com.torsano.di

import com.torsano.datasource.ClipsInMemoryDataSource
import dagger.internal.Factory

/**
 * A scope's in-memory clip feed (the ClipFeedRepository's, the unseen-clip and clip-loader use
 * cases'). The data source holds only what the feed's fetches put in it, so the eight inputs the
 * graph hands here are not read.
 */
internal class ClipsDataFactory(vararg inputs: Any?) : Factory<ClipsInMemoryDataSource> {
    override fun get() = ClipsInMemoryDataSource()
}
