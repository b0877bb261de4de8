/*
 * Retrofit interface that fetches the default app settings with a suspending GET, wrapped in
 * ApiResponse.
 */
package com.torsano.settings

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.SettingsDto
import retrofit2.http.GET

interface SettingsService {
    @GET("/api/app/settings/settings/default")
    suspend fun fetchSettings(): ApiResponse<SettingsDto>
}
