/*
 * Support pieces for wrapped SDK calls. RetryCallback re-enqueues a clone of a failed Retrofit
 * call while a subclass allows it, and logs through an ExecutionContext. The helper objects hold
 * no state, except NetworkUtils, whose context must be assigned before isConnected runs.
 * ConsentManager and DeviceManager read the SPManager instance: when it is null they report no
 * consent, list every flag as missing, or send nothing. sendDeviceInfo builds the device info and
 * enqueues its upload through Wrapper.exec with the StrictlyNecessary flag set.
 */
package com.melrarex.lavasdk.internal

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.google.gson.Gson
import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.internal.core.ExecutionContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal fun interface RefreshTokenListener {
    fun onFinishRefresh(success: Boolean)
}

internal interface MicroAppListener {
    fun onMicroAppFetched(success: Boolean, message: String, logCtx: ExecutionContext)
}

/** Look of the SDK's own screens (notification overlays). */
data class Style(val backgroundColor: Int? = null, val textColor: Int? = null)

/** Retries a call up to [retries] times while [shouldRetry] says so; logs what finally fails. */
internal open class RetryCallback<T>(
    private val call: Call<T>,
    private val retries: Int,
    private val ctx: ExecutionContext,
) : Callback<T> {
    /**
     * Counts retries across clones, since every clone is enqueued with this same callback.
     */
    private var attempt = 0

    open fun shouldRetry(response: Response<T>): Boolean = false

    fun isUnauthorized(response: Response<*>): Boolean = response.code() == 401

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Only unsuccessful responses that shouldRetry accepts are retried. The post-increment
        // makes retries the number of extra attempts: with 2 a call runs at most three times, and
        // with 0 it never runs again. The base shouldRetry is false, so only subclasses retry.
        if (!response.isSuccessful && shouldRetry(response) && attempt++ < retries) {
            ctx.d("retrying ${call.request().url} (${response.code()})")
            // A Retrofit Call can run only once, so the original is cloned before it is enqueued
            // again.
            this.call.clone().enqueue(this)
        } else if (!response.isSuccessful) {
            ctx.e("${call.request().url} failed: ${response.code()} ${response.message()}")
        }
    }

    /**
     * Transport failures are only logged, never retried.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        ctx.e("${call.request().url} failed", t)
    }
}

internal object NetworkUtils {
    /**
     * Must be set before isConnected runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected ?: false
    }
}

/** Which consent flags are granted, and the message for those that are not. */
internal object ConsentManager {
    fun hasConsentFlags(required: Set<LavaPIConsentFlag>): Boolean =
        SPManager.getInstance()?.getActivePIConsentFlags()?.containsAll(required) ?: false

    /**
     * Lists the required flags that are not active: with {A, B} required and {A} active, the
     * message is "Missing consent for: B". With no SPManager instance, every required flag is
     * listed.
     */
    fun consentErrorMessage(required: Set<LavaPIConsentFlag>): String {
        val missing = required - (SPManager.getInstance()?.getActivePIConsentFlags() ?: emptySet())
        return "Missing consent for: ${missing.joinToString()}"
    }
}

internal object JsonUtils {
    private val gson = Gson()

    /**
     * Returns null for null input and for any RuntimeException Gson throws on malformed JSON.
     */
    fun <T> fromJsonOrNull(json: String?, cls: Class<T>): T? =
        try {
            json?.let { gson.fromJson(it, cls) }
        } catch (e: RuntimeException) {
            null
        }

    fun toJson(value: Any): String = gson.toJson(value)
}

internal object StringUtils {
    /** A link without a scheme is taken as https. */
    fun getRefinedUrlString(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.contains("://")) trimmed else "https://$trimmed"
    }
}

internal object DeviceManager {
    fun getDeviceInfo(): ApiModels.DeviceInfo? = SPManager.getInstance()?.let {
        ApiModels.DeviceInfo(it.appInstallID, "android", Build.VERSION.RELEASE ?: "", Build.MODEL ?: "", it.notificationToken)
    }

    fun sendDeviceInfo() {
        val info = getDeviceInfo() ?: return
        Wrapper.exec(setOf(LavaPIConsentFlag.StrictlyNecessary), false, { ctx ->
            val call = ApiV2.userClient.sendDeviceInfo(info)
            // With zero retries, a failed upload is only logged.
            call.enqueue(RetryCallback(call, 0, ctx))
        }, "Send device info", com.melrarex.lavasdk.internal.core.ExecutionMode.ASYNC)
    }
}
