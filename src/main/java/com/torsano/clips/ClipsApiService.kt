/*
 * Retrofit turns each suspend method into a GET request, substituting the path id and wrapping the
 * body in ApiResponse.
 */
package com.torsano.clips

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.ClipDto
import com.torsano.remote.dtos.ClipFeedDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The clip calls of the Storyteller API: a collection's feed, the feed of followed categories
 * and one clip.
 */
interface ClipsApiService {
    /**
     * Each attributes entry becomes its own query parameter, sent together with requestId.
     */
    @GET("/api/app/clips/collections/{collectionId}")
    suspend fun fetchClipFeed(
        @Path("collectionId") collectionId: String,
        @QueryMap attributes: Map<String, String>,
        @Query("requestId") requestId: String,
    ): ApiResponse<ClipFeedDto>

    /**
     * Takes the same inputs as fetchClipFeed; only the path differs.
     */
    @GET("/api/app/clips/following/{collectionId}")
    suspend fun fetchFollowedClipFeed(
        @Path("collectionId") collectionId: String,
        @QueryMap attributes: Map<String, String>,
        @Query("requestId") requestId: String,
    ): ApiResponse<ClipFeedDto>

    /**
     * Sends no attributes or requestId.
     */
    @GET("/api/app/clips/{clipId}")
    suspend fun fetchClip(@Path("clipId") clipId: String): ApiResponse<ClipDto>
}
