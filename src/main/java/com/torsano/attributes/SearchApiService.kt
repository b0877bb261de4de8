/*
 * Declares the clip search GET; every argument is a non-null query parameter, and attributes adds
 * one pair per map entry.
 */
package com.torsano.attributes

import com.torsano.remote.dtos.ClipFeedDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Clip search of the Storyteller API.
 */
interface SearchApiService {
    /**
     * The result is the clip feed DTO itself, not an ApiResponse wrapper.
     */
    @GET("/api/app/clips/search")
    suspend fun searchClipFeed(
        @Query("q") q: String,
        @Query("searchType") searchType: String,
        @Query("sort") sort: String,
        @Query("order") order: String,
        @Query("dateFrom") dateFrom: String,
        @QueryMap attributes: Map<String, String>,
        @Query("requestId") requestId: String,
    ): ClipFeedDto
}
