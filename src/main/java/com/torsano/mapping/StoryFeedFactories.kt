package com.torsano.mapping

import com.torsano.api.StoryApi
import com.torsano.attributes.SearchApiService
import com.torsano.stories.RemoteDataSource
import com.torsano.storyfeed.StoryFeedRepository
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's story feed source: the stories API and the search API. */
internal class MapperFactory(
    private val storyApiProvider: Provider<*>,
    private val searchApiServiceProvider: Provider<*>,
) : Factory<RemoteDataSource> {
    override fun get(): RemoteDataSource =
        StoryFeedRepository(storyApiProvider.get() as StoryApi, searchApiServiceProvider.get() as SearchApiService)
}
