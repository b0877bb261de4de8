package app.judo.sdk.core.implementations

import app.judo.sdk.api.analytics.AnalyticsEvent
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Sends analytics events to the ingest endpoint, in batches.
 */
internal class IngestServiceImpl(
    private val client: OkHttpClient,
    moshi: Moshi,
    private val url: String,
    private val headers: (String) -> Map<String, String>
) {
    @JsonClass(generateAdapter = true)
    data class BatchBody(val batch: List<AnalyticsEvent>)

    private val adapter = moshi.adapter(BatchBody::class.java)

    /**
     * Posts the events as one batch; throws IOException when the endpoint can't be reached or refuses them.
     */
    fun send(events: List<AnalyticsEvent>) {
        val request = Request.Builder()
            .url(url)
            .apply { headers(url).forEach { (key, value) -> header(key, value) } }
            .post(adapter.toJson(BatchBody(events)).toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Ingest answered ${response.code}")
        }
    }
}
