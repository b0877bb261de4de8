package com.torsano

import com.torsano.di2.RetrofitProvider
import com.torsano.di2.JsonModule
import com.torsano.prefs.PreferencesHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import storyteller.StorytellerApiServer

/** The SDK's Retrofit (RetrofitProvider, which sends the stored API key) with its placeholder host sent to the stand-in. */
class StandInApi(apiKey: String = "test-api-key") {
    val server = StorytellerApiServer().start()
    val prefs = PreferencesHolder(RuntimeEnvironment.getApplication(), JsonModule.factory.get()).apply { setApiKey(apiKey) }
    val retrofit: Retrofit = OkHttpClient.Builder().addInterceptor(server.redirect).build().let { client ->
        RetrofitProvider({ prefs }, { client }, { JsonModule.factory.get() }, { CoroutineScope(Dispatchers.IO) }).get()
    }
}
