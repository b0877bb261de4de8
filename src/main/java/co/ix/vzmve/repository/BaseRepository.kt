/*
 * Builds one Retrofit instance for subclasses that call a content API, with each request tagged
 * and signed by an OkHttp interceptor. The interceptor adds an API key, device and session
 * identifiers from the user settings, and an Authorization value made freshly by
 * getAuthorizationToken, so each request carries its own timestamp. Responses use a disk cache in
 * the app cache directory, 25-second timeouts, Gson conversion and RxJava 2 call adapters.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.BuildConfig
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.CryptoUtils
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes, the disk cache limit.
 */
private const val CACHE_SIZE = 10 * 1024 * 1024
private const val OK_HTTP_CACHE_NAME = "okHttp-cache"
private const val KILOBYTE = 1024
private const val CACHE_MULTIPLIER = 10
private const val OKHTTP_TIMEOUT_SEC = 25L

open class BaseRepository(
    context: Context,
    private val userSettings: VmcUserSettings,
    baseUrl: Uri
) {
    /**
     * Built once in init; subclasses create their API services from it.
     */
    val retrofit: Retrofit

    init {
        val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.d(message)
            }
        })
        // Level NONE keeps this interceptor silent; a higher level sends request and response logs
        // to Timber.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // Runs for each request, so header values are read from userSettings at send time; a
        // missing key, device id or session id is sent as an empty header.
        val headerInterceptor = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader(
                    "x-vzm-apikey",
                    BuildConfig.CLIENT_ID_MAP[userSettings.contentApiBaseUrl] ?: ""
                )
                .addHeader("Authorization", getAuthorizationToken())
                .addHeader("x-vzm-did", userSettings.deviceId ?: "")
                .addHeader("x-vzm-sid", userSettings.sessionId ?: "")
                .build()

            chain.proceed(request)
        }

        val cacheSize = CACHE_SIZE.toLong()
        val cacheDirectory = File(context.cacheDir, OK_HTTP_CACHE_NAME)
        val builder = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(OKHTTP_TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(OKHTTP_TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(OKHTTP_TIMEOUT_SEC, TimeUnit.SECONDS)
            .cache(
                Cache(
                    cacheDirectory, cacheSize
                )
            )

        // Retrofit.Builder.baseUrl throws if the string is not a valid HTTP or HTTPS URL.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl.toString())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build())
            .build()
    }

    /**
     * Signs the client id followed by the current time in milliseconds, keyed with the client
     * secret for the same content API base URL; both lookups fall back to empty strings.
     */
    protected fun getAuthorizationToken(): String {
        val ts = System.currentTimeMillis()
        val encoded = CryptoUtils.createBase64HmacSha256(
            (BuildConfig.CLIENT_ID_MAP[userSettings.contentApiBaseUrl] ?: "") + ts,
            BuildConfig.CLIENT_SCR_MAP[userSettings.contentApiBaseUrl] ?: ""
        )

        // Example: with ts = 1234 the value is "VZM v1:1234:" followed by the Base64 HMAC.
        return String.format("VZM v1:%s:%s", ts, encoded)
    }
}
