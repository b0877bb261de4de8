/*
 * Retrofit declarations for story reads, story search and story and clip ad requests; each is a
 * suspend GET that fills its path and query parameters from the arguments.
 */
package com.torsano.api

import com.torsano.adrequest.Ad
import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryRowDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The story calls of the Storyteller API (the authorized service serves them).
 */
interface StoryApi {
    @GET("/api/app/stories")
    suspend fun getDefaultStories(
        @Query("storyIds") storyIds: String?,
        @QueryMap params: Map<String, String>,
        @Query("pageKey") pageKey: String?,
    ): ApiResponse<StoryRowDto>

    /**
     * The extra parameter is optional here and on the two lookups below; null leaves it off the
     * URL.
     */
    @GET("/api/app/stories/{id}")
    suspend fun getStory(@Path("id") id: String, @Query("extra") extra: String?): ApiResponse<StoryDto>

    @GET("/api/app/stories/external/{externalId}")
    suspend fun getStoryByExternalId(@Path("externalId") externalId: String, @Query("extra") extra: String?): ApiResponse<StoryDto>

    @GET("/api/app/stories/page/{pageId}")
    suspend fun getStoryByPage(@Path("pageId") pageId: String, @Query("extra") extra: String?): ApiResponse<StoryDto>

    /**
     * Unlike the other story calls, search returns the row DTO bare rather than wrapped in
     * ApiResponse, and it may be null.
     */
    @GET("/api/app/stories/search")
    suspend fun searchStories(
        @Query("q") query: String,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("datePosted") datePosted: String?,
        @QueryMap customAttributes: Map<String, String>,
        @Query("deviceId") deviceId: String?,
    ): StoryRowDto?

    @GET("/api/app/ads/clips")
    suspend fun getClipAds(
        @Query("collection") collection: String,
        @Query("clipId") clipId: String,
        @Query("clipTags") clipTags: List<String?>,
        @Query("player") player: String?,
    ): ApiResponse<Ad>

    @GET("/api/app/ads/stories")
    suspend fun getStoryAds(
        @Query("placement") placement: String,
        @Query("categories") categories: List<String>,
        @Query("storyId") storyId: String,
        @Query("storyTags") storyTags: List<String?>,
        @Query("player") player: String?,
    ): ApiResponse<Ad>
}
