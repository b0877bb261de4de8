package com.torsano.network

import com.torsano.prefs.PreferencesHolder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the API key stored by Storyteller.initialize with every request to the Storyteller API.
 */
class ApiKeyInterceptor(private val preferences: PreferencesHolder) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val apiKey = preferences.preferences.getString(PreferencesHolder.KEY_API_KEY, "").orEmpty()
        return chain.proceed(chain.request().newBuilder().header(HEADER, apiKey).build())
    }

    companion object {
        const val HEADER = "x-storyteller-api-key"
    }
}
