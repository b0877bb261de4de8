/*
 * Builds Retrofit clients for the Lava REST endpoints, with Gson converting the bodies. There are
 * two header schemes. AppKeyAuthClient requests carry the app key and client id. UserClient
 * requests carry the token from AuthManager.acquireToken and the install id, both read by an
 * OkHttp interceptor at the moment each request is sent. The three vars are process-wide state
 * that LavaSdk's constructor fills, so they must be set before either client is first used.
 */
package com.melrarex.lavasdk.internal

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The Lava REST API. [baseUrl] comes from the `lava_api_base_url` string unless set before use. */
internal object ApiV2 {
    interface AppKeyAuthClient {
        @POST("v2/auth/token")
        fun getToken(@Body request: ApiModels.UserTokenRequest): Call<ApiModels.UserTokenResponse>
    }

    interface UserClient {
        @POST("v2/device")
        fun sendDeviceInfo(@Body info: ApiModels.DeviceInfo): Call<Unit>

        @PUT("v2/profile")
        fun updateProfile(@Body profile: ApiModels.Profile): Call<ApiModels.Profile>

        @GET("v2/profile")
        fun getProfile(): Call<ApiModels.Profile>

        @POST("v2/track")
        fun track(@Body events: List<ApiModels.TrackEvent>): Call<Unit>

        @GET("v2/inbox")
        fun getInbox(): Call<List<ApiModels.InboxItem>>

        @PUT("v2/inbox/read")
        fun markInbox(@Body update: ApiModels.InboxUpdate): Call<Unit>

        @POST("v2/inbox/delete")
        fun deleteInbox(@Body update: ApiModels.InboxUpdate): Call<Unit>
    }

    /**
     * Retrofit rejects an empty base URL and one that lacks a trailing slash. The URL helpers
     * below also append paths directly after it.
     */
    var baseUrl: String = ""
    var appKey: String = ""
    var clientId: String = ""

    /**
     * Runs on every access to either client property, so each call builds a fresh OkHttpClient and
     * Retrofit instance.
     */
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /** Calls made with the app's key, to get a user token. */
    val appKeyAuthClient: AppKeyAuthClient
        get() = retrofit(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Lava-App-Key", appKey)
                .header("Lava-Client-Id", clientId)
                .build())
        }.build()).create(AppKeyAuthClient::class.java)

    /** Calls made for the user, with the user token (acquired or refreshed on the way). */
    val userClient: UserClient
        get() = retrofit(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Lava-User-Token", AuthManager.acquireToken().orEmpty())
                .header("Lava-Device", AuthManager.getAppInstallID())
                .build())
        }.build()).create(UserClient::class.java)

    /**
     * A null userId gives a URL ending in debug/console/ with no id.
     */
    fun getDebugConsoleUrl(userId: String?): String = "${baseUrl}debug/console/${userId.orEmpty()}"

    /**
     * The path may carry a query, for example inbox?titleColor=%23FFFFFF from showInboxMessages.
     */
    fun microAppUrl(path: String): String = "${baseUrl}microapps/$path"
}
