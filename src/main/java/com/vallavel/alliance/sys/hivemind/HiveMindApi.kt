/*
 * Retrofit calls that take a full URL per request, one posting the user for tags and one reading
 * the configuration update time.
 */
package com.vallavel.alliance.sys.hivemind

import com.vallavel.alliance.data.models.configuration.ConfigurationUpdate
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface HiveMindApi {
    @POST
    suspend fun getTags(
        @Url url: String,
        @Body tagRequest: TagRequest
    ): Response<HiveMindTagResponse>

    @GET
    suspend fun getConfigurationLastUpdated(
        @Url url: String
    ): Response<ConfigurationUpdate>
}
