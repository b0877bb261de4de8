package com.torsano.api

import com.torsano.remote.dtos.PollDto
import com.torsano.remote.dtos.TriviaQuizDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The polls and trivia quizzes of story pages, by engagement unit id (comma-joined).
 */
interface EngagementApi {
    @GET("/api/app/engagement/polls")
    suspend fun getPolls(@Query("ids") ids: String): List<PollDto>

    @GET("/api/app/engagement/quizzes")
    suspend fun getQuizzes(@Query("ids") ids: String): List<TriviaQuizDto>
}
