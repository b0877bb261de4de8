package com.torsano.engagement

import com.torsano.api.AuthorizedApiService
import com.torsano.follow.FollowRepository

/**
 * Polls, quizzes and follows over the authorized API.
 */
class EngagementService(
    private val api: AuthorizedApiService,
    private val followRepository: FollowRepository,
)
