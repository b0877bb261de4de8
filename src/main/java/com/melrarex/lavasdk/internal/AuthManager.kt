/*
 * Obtains, stores and refreshes the SDK's auth token through the token endpoint, keeping the
 * current user in SPManager. login sends a request built from the app install ID, device info and
 * an optional email asynchronously, behind consent and connectivity checks. refreshToken resends
 * the stored credentials with retries, and acquireToken returns a cached unexpired token or blocks
 * to fetch one. Each response goes through updateUser, which replaces the stored user with the
 * returned token or clears it when none arrives.
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.LavaUser
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.internal.core.ExecutionContext
import com.melrarex.lavasdk.internal.core.LavaToken
import com.melrarex.lavasdk.internal.core.ServerLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal object AuthManager {

    internal data class LavaServerLogging(
        val enableLogging: String?
    )

    private fun getTokenRequest(email: String?): ApiModels.UserTokenRequest {
        /**
         * Device info is fetched under only the StrictlyNecessary flag and cast to a nullable
         * type, so the request may go out without it.
         */
        val deviceInfo =
            Wrapper.retVal(setOf(LavaPIConsentFlag.StrictlyNecessary), false, {
                DeviceManager.getDeviceInfo()
            }) as ApiModels.DeviceInfo?
        return ApiModels.UserTokenRequest(getAppInstallID(), deviceInfo, email)
    }

    // Builds a token request from the stored credentials; without an email the request is anonymous.
    internal fun getExistingTokenRequest(): ApiModels.UserTokenRequest {
        // takeIf turns a stored empty email into null, so the request is anonymous rather than
        // carrying "".
        val email =
            SPManager.getInstance()?.userCredentials?.email?.takeIf { it.isNotEmpty() }
        return getTokenRequest(email)
    }

    // Requests a new token for the stored credentials, retrying up to three times.
    internal fun refreshToken(listener: RefreshTokenListener, logCtx: ExecutionContext) {
        // The request is built once, so the success handler stores credentials for the same email
        // that was actually sent.
        val request = getExistingTokenRequest()

        val call = ApiV2.appKeyAuthClient.getToken(request)

        call.enqueue(object : RetryCallback<ApiModels.UserTokenResponse>(call, 3, logCtx) {
            // Only unauthorized responses are flagged for retry; what happens to other failures is
            // left to RetryCallback.
            override fun shouldRetry(response: Response<ApiModels.UserTokenResponse>): Boolean {
                return isUnauthorized(response)
            }

            override fun onResponse(
                call: Call<ApiModels.UserTokenResponse>,
                response: Response<ApiModels.UserTokenResponse>
            ) {
                if (response.isSuccessful) {
                    val spManager = SPManager.getInstance()
                    // A non-empty email replaces the stored credentials, while a null or empty one
                    // clears them.
                    spManager?.userCredentials =
                        request.email?.run { if (length > 0) UserCredentials(request.email) else null }

                    updateUser(request.email, response)
                    listener.onFinishRefresh(true)
                } else {
                    // Unsuccessful responses skip the listener here and are handed to
                    // RetryCallback's own handling.
                    super.onResponse(call, response)
                }
            }

            override fun onFailure(call: Call<ApiModels.UserTokenResponse>, t: Throwable) {
                logCtx.e("refreshToken failure", t)
                super.onFailure(call, t)
            }
        })
    }

    // Tries to log in and request a new token.
    private fun getToken(request: ApiModels.UserTokenRequest, listener: ResultListener?) {
        val flags = mutableSetOf(LavaPIConsentFlag.StrictlyNecessary)
        if (!request.email.isNullOrEmpty()) {
            flags.add(LavaPIConsentFlag.Functional)
        }
        Wrapper.execWithCatch(flags, true, { context ->
            if (!context.hasRequiredConsentFlags()) {
                context.setError(context.consentErrorMessage())
                context.complete()
                listener?.onResult(false, context.consentErrorMessage())
                return@execWithCatch
            }

            if (!NetworkUtils.isConnected()) {
                listener?.onResult(false, "The Internet connection appears to be offline.")
                context.complete()
                return@execWithCatch
            }

            val sp = SPManager.getInstance()

            val call = ApiV2.appKeyAuthClient.getToken(request)

            call.enqueue(object : Callback<ApiModels.UserTokenResponse> {
                override fun onResponse(
                    call: Call<ApiModels.UserTokenResponse>,
                    response: Response<ApiModels.UserTokenResponse>
                ) {
                    // onResponse also runs for non-2xx replies; updateUser then clears the stored
                    // user and the listener gets false with the HTTP message.
                    context.addValue("email", request.email)
                    updateUser(request.email, response)
                    if (sp != null) {
                        sp.userCredentials =
                            request.email?.run { if (length > 0) UserCredentials(request.email) else null }

                        // The tokens are copied into LavaToken after updateUser, so they reflect
                        // the new user, or null after a failed reply.
                        LavaToken.setUserToken(sp.user?.token)
                        LavaToken.setSecureUserToken(sp.getSecureMemberToken())
                        // Apply the server logging level (if any) when logging consent is given.
                        val logLevel = LavaToken.getServerLogLevel()
                        // The server's log level is applied only when PerformanceAndLogging
                        // consent is currently active.
                        if (logLevel != null &&
                            sp.getActivePIConsentFlags()
                                .contains(LavaPIConsentFlag.PerformanceAndLogging)
                        ) {
                            ServerLogger.setConfigLogLevel(logLevel)
                        }
                    }

                    val user = getUser()
                    context.d("Debug Console URL: " + ApiV2.getDebugConsoleUrl(user?.userId))
                    listener?.onResult(response.isSuccessful, response.message())
                    // The context is completed on every exit path, including the two early returns
                    // above.
                    context.complete()
                }

                override fun onFailure(call: Call<ApiModels.UserTokenResponse>, t: Throwable) {
                    context.e("getToken failed", t)
                    listener?.onResult(false, t.message ?: "failure")
                    context.complete()
                }
            })
        })
    }

    /**
     * The object-wide lock makes concurrent callers wait while one blocking refresh runs; the next
     * caller then finds the token that updateUser stored.
     */
    @Synchronized
    fun acquireToken(): String? {
        // Always verify an unexpired token exists.
        val user = getUser()
        // Fast path: a stored unexpired token is returned without entering Wrapper; only otherwise
        // does the block run, with its result cast to String?.
        return user?.unexpiredToken
            ?: Wrapper.retVal(
                setOf(LavaPIConsentFlag.StrictlyNecessary),
                false, { context: ExecutionContext ->
                // A user with an unexpired token keeps it, otherwise the token is refreshed.
                if (user?.isNormalUser() == true) {
                    context.v("We have a real worthy user.")
                    val token = user.unexpiredToken
                    if (token != null) {
                        token
                    } else {
                        // refreshAuth blocks the calling thread on the network.
                        refreshAuth(context)
                    }
                } else {
                    context.v("We do not have a Lava user.")
                    // No login yet, so an anonymous token is used.
                    if (user != null && !user.isTokenExpired()) {
                        context.v("No user, but token still has time left.")
                        user.token
                    } else {
                        context.v("Refreshing auth token.")
                        refreshAuth(context)
                    }
                }
            }) as String?
    }

    // Gets a new token for the stored credentials at once, on the calling thread; null when that fails.
    private fun refreshAuth(context: ExecutionContext): String? {
        val request = getExistingTokenRequest()
        val response = try {
            // execute() runs synchronously; an IOException yields null, and a non-2xx reply makes
            // updateUser clear the user, so the result is null too.
            ApiV2.appKeyAuthClient.getToken(request).execute()
        } catch (e: java.io.IOException) {
            context.e("refreshAuth failed", e)
            return null
        }
        updateUser(request.email, response)
        return getUser()?.unexpiredToken
    }

    fun getAppInstallID(): String {
        // Falls back to an empty ID when SPManager has no instance.
        return SPManager.getInstance()?.appInstallID ?: ""
    }

    fun getLavaUser(): LavaUser? {
        return getUser()?.toLavaUser()
    }

    fun getUser(): AuthedUser? {
        return SPManager.getInstance()?.user
    }

    fun login(userId: String?, listener: ResultListener?) {
        getToken(getTokenRequest(userId), listener)
    }

    internal fun updateUser(email: String?, actualResponse: Response<ApiModels.UserTokenResponse>) {
        // A token is taken only from a successful body; a failed reply or an empty body leaves
        // token null and clears the stored user.
        val token = if (actualResponse.isSuccessful) actualResponse.body()?.toUserToken() else null
        if (token != null) {
            val u = AuthedUser(
                token.token,
                token.expires_at,
                token.user_id,
                email ?: ""
            )
            SPManager.getInstance()?.user = u
            // Device info is sent only after a new user has been stored.
            DeviceManager.sendDeviceInfo()
        } else {
            SPManager.getInstance()?.user = null
        }
    }
}
