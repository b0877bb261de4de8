package com.torsano.di

import com.torsano.follow.FollowRepository
import com.torsano.follow.FollowStore
import dagger.internal.Factory
import java.io.File
import javax.inject.Provider

/**
 * The follow repository the engagement service and the API calls share.
 */
class FollowRepositoryFactory(
    private val cacheDirectoryProvider: Provider<*>,
    private val followStoreProvider: Provider<*>,
) : Factory<FollowRepository> {
    override fun get(): FollowRepository =
        FollowRepository(cacheDirectoryProvider.get() as File, followStoreProvider.get() as FollowStore)
}
