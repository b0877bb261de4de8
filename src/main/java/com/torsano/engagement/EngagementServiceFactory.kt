/*
 * Dagger factory that builds a new EngagementService on each get, from the authorized API service
 * and the follow repository that its providers supply.
 */
package com.torsano.engagement

import android.content.Context
import com.torsano.api.AuthorizedApiService
import com.torsano.logging.LoggingService
import com.torsano.follow.FollowRepository
import com.torsano.imaging.ImagePipeline
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The engagement service (polls, quizzes, follows) over the authorized API.
 */
class EngagementServiceFactory(
    private val imagePipelineProvider: Provider<*>,
    private val authorizedApiServiceProvider: Provider<*>,
    private val followRepositoryProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>,
    private val contextProvider: Provider<*>
) : Factory<EngagementService> {
    /**
     * Every provider is resolved and cast on each call, in constructor order; a provider that
     * hands back another type throws a ClassCastException here, before the service is built.
     */
    override fun get(): EngagementService {
        val imagePipeline = imagePipelineProvider.get() as ImagePipeline
        val authorizedApiService = authorizedApiServiceProvider.get() as AuthorizedApiService
        val followRepository = followRepositoryProvider.get() as FollowRepository
        val coreService = coreServiceProvider.get() as LoggingService
        val context = contextProvider.get() as Context
        return EngagementService(authorizedApiService, followRepository)
    }
}
