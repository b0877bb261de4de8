package com.torsano.api

import com.torsano.domain.entities.UserActivity
import com.torsano.remote.common.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Where the SDK sends the user activities its trackers saved.
 */
interface InteractionsApi {
    @POST("/api/app/interactions")
    suspend fun sendActivities(@Body activities: List<UserActivity>): ApiResponse<Unit>
}
