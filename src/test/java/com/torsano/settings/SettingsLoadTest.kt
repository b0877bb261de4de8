package com.torsano.settings

import org.robolectric.RuntimeEnvironment
import com.torsano.di2.RetrofitProvider
import com.torsano.di2.ScopeModule
import com.torsano.di2.SettingsApiServiceProvider
import com.torsano.domain.entities.Error
import com.torsano.network.ApiKeyInterceptor
import com.torsano.prefs.PreferencesHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storyteller.StorytellerApiServer

@RunWith(RobolectricTestRunner::class)
class SettingsLoadTest {
    private val server = StorytellerApiServer()
    private lateinit var prefs: PreferencesHolder
    private lateinit var holder: DefaultSettingsHolder

    @Before
    fun setUp() {
        server.start()
        val json = ScopeModule.factory.get()
        prefs = PreferencesHolder(RuntimeEnvironment.getApplication(), json)
        // The SDK's host is a placeholder: send its requests to the stand-in on this machine.
        val standIn = server.baseUrl.toHttpUrl()
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor(prefs))
            .addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme("http").host(standIn.host).port(standIn.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
            .build()
        val retrofit = RetrofitProvider({ prefs }, { client }, { json }, { CoroutineScope(Dispatchers.IO) })
        val service = SettingsApiServiceProvider { retrofit.get() }.get()
        holder = DefaultSettingsHolder(SettingsRepository(service), prefs)
    }

    @After
    fun tearDown() = server.stop()

    private fun fetch(): Error? {
        var error: Error? = null
        runBlocking { holder.fetchSettings(onSuccess = {}, onError = { error = it }) }
        return error
    }

    @Test
    fun validKeyLoadsSettings() {
        prefs.setApiKey("test-api-key")
        assertEquals(null, fetch())
        assertTrue(holder.get()!!.enableSearch)
        assertEquals(true, holder.get()!!.theme?.behavior?.reloading?.reloadOnForeground)
    }

    @Test
    fun badKeyReportsInvalidApiKeyAndMarksFailure() {
        prefs.setApiKey("wrong-key")
        assertTrue(fetch() is Error.InvalidAPIKeyError)
        assertEquals(null, holder.get())
        assertTrue(prefs.preferences.getBoolean(DefaultSettingsHolder.KEY_SETTINGS_FAILURE, false))
    }
}
