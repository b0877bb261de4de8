package com.torsano.loading

import com.torsano.attributes.SearchApiService
import com.torsano.clips.ClipsRemoteDataSource
import com.torsano.clips.ClipsApiService
import com.torsano.datasource.ClipFeedDataSource
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's clip feed source: the clips API, the search API, the user's attributes and preferences. */
internal class ClipsLoadFactory(
    private val clipsApiServiceProvider: Provider<*>,
    private val searchApiServiceProvider: Provider<*>,
    private val userAttributesProvider: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
) : Factory<ClipFeedDataSource> {
    override fun get(): ClipFeedDataSource = ClipsRemoteDataSource(
        clipsApiServiceProvider.get() as ClipsApiService,
        searchApiServiceProvider.get() as SearchApiService,
        userAttributesProvider.get() as UserAttributes,
        preferenceServiceProvider.get() as PreferenceService,
    )
}
