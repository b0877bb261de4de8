package app.judo.sdk.api

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import app.judo.sdk.api.analytics.AnalyticsEvent
import app.judo.sdk.api.models.Experience
import app.judo.sdk.api.models.Screen
import app.judo.sdk.core.JudoMoshi
import app.judo.sdk.core.implementations.IngestServiceImpl
import app.judo.sdk.ui.ExperienceActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The SDK's entry point: configure it once with initialize, then sync, open experiences and report who the
 * user is. Experiences are fetched from the configured domain and kept in a cache; screen views and
 * identities go to the analytics ingest in batches.
 */
object Judo {

    class Configuration internal constructor(
        val accessToken: String,
        val domain: String,
        internal val authorizers: List<Authorizer>
    ) {
        /** The domain's base URL; a domain given with its scheme keeps it. */
        internal val baseURL: String
            get() = if (domain.contains("://")) domain.trimEnd('/') else "https://$domain"

        class Builder(private val accessToken: String, private val domain: String) {
            private val authorizers = mutableListOf<Authorizer>()

            /**
             * Lets block add headers to each request whose URL matches the pattern (a URL prefix, where
             * "*" stands for any run of characters).
             */
            fun authorize(pattern: String, block: (URLRequest) -> Unit): Builder = apply {
                authorizers.add(Authorizer(pattern, block))
            }

            fun build(): Configuration = Configuration(accessToken, domain, authorizers.toList())
        }
    }

    class URLRequest(val url: String) {
        val headers: MutableMap<String, String> = mutableMapOf()
    }

    class Authorizer(val pattern: String, val block: (URLRequest) -> Unit) {
        private val regex = Regex(pattern.split("*").joinToString(".*") { Regex.escape(it) } + ".*")

        fun authorize(request: URLRequest) {
            if (regex.matches(request.url)) block(request)
        }
    }

    class ScreenViewedEvent(val experience: Experience, val screen: Screen)

    internal const val EXTRA_URL = "app.judo.sdk.EXPERIENCE_URL"
    private const val PUSH_KEY = "judo"
    private const val FLUSH_DELAY_MS = 2000L

    private lateinit var application: Application
    internal lateinit var configuration: Configuration
    private lateinit var ingest: IngestServiceImpl
    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val experiences = ConcurrentHashMap<String, Experience>()
    private val screenViewedCallbacks = CopyOnWriteArrayList<(ScreenViewedEvent) -> Unit>()
    private val pendingEvents = mutableListOf<AnalyticsEvent>()
    private var flushScheduled = false

    private val preferences: SharedPreferences
        get() = application.getSharedPreferences("app.judo.sdk", Context.MODE_PRIVATE)

    fun initialize(application: Application, configuration: Configuration) {
        this.application = application
        this.configuration = configuration
        ingest = IngestServiceImpl(client, JudoMoshi.moshi, "${configuration.baseURL}/batch", ::headersFor)
    }

    /**
     * Fetches the list of the domain's experiences and each of them into the cache, then calls completion
     * (on the SDK's thread), whether the sync succeeded or not.
     */
    fun performSync(prefetchAssets: Boolean = true, completion: () -> Unit = {}) {
        executor.execute {
            try {
                val list = get("${configuration.baseURL}/sync")
                @Suppress("UNCHECKED_CAST")
                val urls = (JudoMoshi.moshi.adapter(Map::class.java).fromJson(list)?.get("experiences") as? List<String>).orEmpty()
                urls.forEach {
                    try {
                        loadExperience(it)
                    } catch (e: Exception) {
                        Log.w("Judo", "Experience $it not synced", e)
                    }
                }
            } catch (e: IOException) {
                Log.w("Judo", "Sync failed", e)
            } finally {
                completion()
            }
        }
    }

    fun setPushToken(token: String) {
        preferences.edit().putString("pushToken", token).apply()
        track { id, anonymousID, userID, timestamp, context ->
            AnalyticsEvent.Register(id, anonymousID, userID, timestamp, context)
        }
    }

    /**
     * A message meant for Judo (one whose data holds a "judo" entry) asks for a sync; others are left alone.
     */
    fun onFirebaseRemoteMessageReceived(data: Map<String, String>) {
        if (data.containsKey(PUSH_KEY)) performSync()
    }

    fun makeIntent(context: Context, url: String): Intent =
        Intent(context, ExperienceActivity::class.java).putExtra(EXTRA_URL, url)

    fun addScreenViewedCallback(callback: (ScreenViewedEvent) -> Unit) {
        screenViewedCallbacks.add(callback)
    }

    fun identify(userID: String?, traits: MutableMap<String, Any>) {
        preferences.edit().putString("userID", userID).apply()
        track { id, anonymousID, user, timestamp, context ->
            AnalyticsEvent.Identify(id, anonymousID, user, timestamp, context, traits.toMap())
        }
    }

    /**
     * Forgets the user: later events carry no user ID and a new anonymous ID.
     */
    fun reset() {
        preferences.edit().remove("userID").remove("anonymousID").apply()
    }

    internal fun cachedExperience(url: String): Experience? = experiences[cacheKey(url)]

    /**
     * The experience at url, from the cache or else fetched (blocking; call it off the main thread).
     */
    internal fun loadExperience(url: String): Experience {
        val fetchURL = Uri.parse(url).let {
            if (it.scheme == "http" || it.scheme == "https") url else "${configuration.baseURL}${it.path.orEmpty()}"
        }
        val experience = JudoMoshi.moshi.adapter(Experience::class.java).fromJson(get(fetchURL))
            ?: throw IOException("Empty experience at $url")
        experiences[cacheKey(url)] = experience
        return experience
    }

    internal fun screenViewed(experience: Experience, screen: Screen) {
        val event = ScreenViewedEvent(experience, screen)
        screenViewedCallbacks.forEach { it(event) }
        track { id, anonymousID, userID, timestamp, context ->
            AnalyticsEvent.Screen(
                id, anonymousID, userID, timestamp, context,
                AnalyticsEvent.Screen.Properties(
                    screen.id, screen.name.orEmpty(), experience.id, experience.name, experience.revisionID
                )
            )
        }
    }

    /** Experiences are cached by host and path, so a link and its web URL find the same one. */
    private fun cacheKey(url: String): String = Uri.parse(url).let { "${it.host ?: Uri.parse(configuration.baseURL).host}${it.path}" }

    private fun headersFor(url: String): Map<String, String> {
        val request = URLRequest(url)
        val base = Uri.parse(configuration.baseURL)
        if (Uri.parse(url).let { it.scheme == base.scheme && it.host == base.host }) {
            request.headers["Judo-Access-Token"] = configuration.accessToken
        }
        configuration.authorizers.forEach { it.authorize(request) }
        return request.headers
    }

    private fun get(url: String): String {
        val request = Request.Builder().url(url)
            .header("Accept", "application/json")
            .apply { headersFor(url).forEach { (key, value) -> header(key, value) } }
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$url answered ${response.code}")
            return response.body?.string() ?: throw IOException("$url sent no body")
        }
    }

    private fun track(
        event: (id: String, anonymousID: String, userID: String?, timestamp: String, context: AnalyticsEvent.Context) -> AnalyticsEvent
    ) {
        val anonymousID = preferences.getString("anonymousID", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("anonymousID", it).apply() }
        val context = AnalyticsEvent.Context(
            AnalyticsEvent.Context.Device(anonymousID, preferences.getString("pushToken", null)),
            Locale.getDefault().toLanguageTag()
        )
        val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val added = event(UUID.randomUUID().toString(), anonymousID, preferences.getString("userID", null), timestamp, context)
        synchronized(pendingEvents) {
            pendingEvents.add(added)
            if (!flushScheduled) {
                flushScheduled = true
                executor.schedule(::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS)
            }
        }
    }

    /**
     * Sends the events gathered since the last flush in one batch; they are kept for the next one if it fails.
     */
    private fun flush() {
        val batch = synchronized(pendingEvents) {
            flushScheduled = false
            pendingEvents.toList().also { pendingEvents.clear() }
        }
        if (batch.isEmpty()) return
        try {
            ingest.send(batch)
        } catch (e: IOException) {
            Log.w("Judo", "Analytics batch not sent", e)
            synchronized(pendingEvents) { pendingEvents.addAll(0, batch) }
        }
    }
}
