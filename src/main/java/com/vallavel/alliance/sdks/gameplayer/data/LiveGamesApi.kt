/*
 * Retrofit interface that fetches the team's current live game, plus a factory that builds a
 * client for a given host. getLiveGames is a suspend call that sends device, location and force
 * flags as query parameters, and Gson parses the body into GamePlayerGame. The Response wrapper
 * lets callers read the status before using the body.
 */
package com.vallavel.alliance.sdks.gameplayer.data

import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGame
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The live-games REST API: the team's current game for this device and place.
 */
interface LiveGamesApi {
    /**
     * This relative path resolves against the base URL, which is why createWithHost makes sure the
     * base ends in a slash.
     */
    @GET("livegames")
    suspend fun getLiveGames(
        @Query("teamCode") teamCode: String,
        @Query("formFactor") formFactor: String?,
        @Query("displayHeight") displayHeight: String?,
        @Query("displayWidth") displayWidth: String?,
        @Query("displayYdpi") displayYdpi: String?,
        @Query("displayXdpi") displayXdpi: String?,
        @Query("manufacturer") manufacturer: String,
        @Query("osName") osName: String,
        @Query("osVersion") osVersion: String,
        @Query("vendor") vendor: String,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("version") version: String,
        @Query("networkType") networkType: String?,
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?,
        @Query("deviceId") deviceId: String?,
        @Query("advertisingId") advertisingId: String?,
        @Query("forceLive") forceLive: Boolean,
        @Query("forcePre") forcePre: Boolean,
        @Query("forceYahoo") forceYahoo: Boolean,
        @Query("debug") debug: Boolean,
    ): Response<GamePlayerGame>

    companion object {
        /** Until the game_player component names its host, requests go to this machine. */
        fun create(): LiveGamesApi = createWithHost("http://127.0.0.1/")

        // Retrofit rejects a base URL without a trailing slash. A host ending in "/api" becomes
        // "/api/", so the call resolves to ".../api/livegames" and does not replace the "api"
        // segment.
        fun createWithHost(host: String): LiveGamesApi = Retrofit.Builder()
            .baseUrl(if (host.endsWith("/")) host else "$host/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LiveGamesApi::class.java)
    }
}
