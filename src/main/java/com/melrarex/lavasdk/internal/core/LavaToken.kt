package com.melrarex.lavasdk.internal.core

import android.util.Base64
import com.melrarex.lavasdk.internal.AuthManager
import com.melrarex.lavasdk.internal.JsonUtils

/** The tokens in use. A user token is a JWT whose claims may carry the server's logging level. */
object LavaToken {
    var userToken: String? = null
        private set
    var secureUserToken: String? = null
        private set

    fun setUserToken(token: String?) {
        userToken = token
    }

    fun setSecureUserToken(token: String?) {
        secureUserToken = token
    }

    fun getServerLogLevel(): String? {
        val claims = userToken?.split('.')?.getOrNull(1) ?: return null
        val json = try {
            String(Base64.decode(claims, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        } catch (e: IllegalArgumentException) {
            return null
        }
        return JsonUtils.fromJsonOrNull(json, AuthManager.LavaServerLogging::class.java)?.enableLogging
    }
}
