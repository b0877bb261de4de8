/*
 * Dagger factory that builds the API Retrofit instance. It picks an environment from stored
 * preferences and derives the base URL from it. It then combines a copy of the injected OkHttp
 * client carrying an ApiKeyInterceptor, a kotlinx.serialization JSON converter, and a coroutine
 * call adapter tied to the injected scope. Preferences are read again on each get call, so an
 * environment change shows only in instances built afterward.
 */
package com.torsano.di2

import retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.torsano.domain.entities.Environment
import com.torsano.network.ApiKeyInterceptor
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder
import com.torsano.remote.calladapter.CoroutineCallAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitProvider(
    private val preferenceServiceProvider: Provider<*>,
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val jsonProvider: Provider<Json>,
    private val coroutineScopeProvider: Provider<CoroutineScope>,
) : Factory<Retrofit> {
    override fun get(): Retrofit {
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val client = okHttpClientProvider.get()
        val json = jsonProvider.get()
        val coroutineScope = coroutineScopeProvider.get()
        // The PreferenceService must also be a PreferencesHolder, or this cast throws
        // ClassCastException.
        val environmentPreferences = (preferenceService as PreferencesHolder).preferences

        // An override that matches one of the three serialized values wins. Any other value,
        // including null, falls through to the plain environment key, where a missing or unknown
        // value means PRODUCTION. For example, an unset override with the key equal to STAGING's
        // serialized value yields STAGING.
        val environment = when (environmentPreferences.getString("StorytellerPrefs.PREFS_KEY_ENVIRONMENT_OVERRIDE", null)) {
        Environment.DEV.serializedValue -> Environment.DEV
        Environment.STAGING.serializedValue -> Environment.STAGING
        Environment.PRODUCTION.serializedValue -> Environment.PRODUCTION
        else ->when(preferenceService.preferences.getString("StorytellerPrefs.PREFS_KEY_ENVIRONMENT", "")) {
        Environment.DEV.serializedValue -> Environment.DEV
        Environment.STAGING.serializedValue -> Environment.STAGING
        else -> Environment.PRODUCTION
        }
        }


        // Non-production environments put their serialized value in front of the host as a
        // subdomain. PRODUCTION uses the bare host.
        val envString = environment?.let {
        if (it != Environment.PRODUCTION) {
        "${it.serializedValue}.api.service.example"
        } else {
        "api.service.example"
        }
        }
        val finalUrl = "https://${envString}"


        val kotlinSerializationConverterFactory = json.asConverterFactory(
            "application/json".toMediaType()
        )


        val baseUrl = finalUrl
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.newBuilder().addInterceptor(ApiKeyInterceptor(preferenceService)).build())
            .addConverterFactory(kotlinSerializationConverterFactory)
            .addCallAdapterFactory(CoroutineCallAdapterFactory(coroutineScope))
            .build()
        return Preconditions.checkNotNullFromProvides(retrofit)
    }
}
