/*
 * Persists the SDK's state in the private lava_sdk SharedPreferences file. Each stored property
 * reads or writes its own key on every access, using apply(). The one instance lives in the
 * companion: LavaSdk creates it, and getInstance returns null until then. sdkParams and
 * enforceSecureMemberToken live only in memory and start over with each instance.
 */
package com.melrarex.lavasdk.internal

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.melrarex.lavasdk.LavaPIConsentFlag
import java.time.Instant
import java.util.UUID

internal data class UserCredentials(val email: String)

/** What the SDK was started with. */
internal data class SdkParams(val appKey: String, val clientId: String, val smallIcon: String?)

/** The SDK's stored state: install id, user and credentials, tokens, consent flags. */
internal class SPManager private constructor(private val prefs: SharedPreferences) {
    private val gson = Gson()

    private data class StoredUser(val token: String, val expiresAt: Long, val userId: String, val email: String)

    var sdkParams: SdkParams? = null

    /**
     * Generated and saved on first read, so later reads, including after a restart, return the
     * same UUID until the preferences are cleared.
     */
    val appInstallID: String
        get() = prefs.getString(INSTALL_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(INSTALL_ID, it).apply() }

    var userCredentials: UserCredentials?
        get() = prefs.getString(CREDENTIALS, null)?.let { UserCredentials(it) }
        set(value) = prefs.edit().putString(CREDENTIALS, value?.email).apply()

    var user: AuthedUser?
        get() = JsonUtils.fromJsonOrNull(prefs.getString(USER, null), StoredUser::class.java)
            ?.let { AuthedUser(it.token, Instant.ofEpochMilli(it.expiresAt), it.userId, it.email) }
        set(value) = prefs.edit().putString(USER, value?.let {
            // The expiry is stored as epoch milliseconds: an Instant 1.5 s after the epoch is
            // written as 1500 and read back as the same instant.
            gson.toJson(StoredUser(it.token, it.expiresAt.toEpochMilli(), it.userId, it.email))
        }).apply()

    /**
     * Renames the property getter on the JVM so it doesn't clash with the explicit
     * getSecureMemberToken() below; activePIConsentFlags does the same.
     */
    @get:JvmName("secureMemberTokenValue")
    var secureMemberToken: String?
        get() = prefs.getString(SECURE_TOKEN, null)
        set(value) = prefs.edit().putString(SECURE_TOKEN, value).apply()

    fun getSecureMemberToken(): String? = secureMemberToken

    var enforceSecureMemberToken: Boolean? = null

    var notificationToken: String?
        get() = prefs.getString(PUSH_TOKEN, null)
        set(value) = prefs.edit().putString(PUSH_TOKEN, value).apply()

    /** Consent as last set; every flag until the host sets consent. */
    @get:JvmName("activePIConsentFlagsValue")
    var activePIConsentFlags: Set<LavaPIConsentFlag>
        get() = prefs.getStringSet(CONSENT, null)?.map { LavaPIConsentFlag.valueOf(it) }?.toSet()
            ?: LavaPIConsentFlag.values().toSet()
        set(value) = prefs.edit().putStringSet(CONSENT, value.map { it.name }.toSet()).apply()

    /**
     * An explicitly stored empty set reads back as empty, not as every flag. A stored name that
     * isn't a LavaPIConsentFlag makes valueOf throw.
     */
    fun getActivePIConsentFlags(): Set<LavaPIConsentFlag> = activePIConsentFlags

    companion object {
        private const val INSTALL_ID = "app_install_id"
        private const val CREDENTIALS = "credentials_email"
        private const val USER = "user"
        private const val SECURE_TOKEN = "secure_member_token"
        private const val PUSH_TOKEN = "push_token"
        private const val CONSENT = "consent_flags"

        private var instance: SPManager? = null

        fun init(context: Context) {
            instance = SPManager(context.getSharedPreferences("lava_sdk", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): SPManager? = instance
    }
}
