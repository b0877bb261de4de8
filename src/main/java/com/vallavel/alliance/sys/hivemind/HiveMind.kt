/*
 * Talks to the HiveMind REST service through a Retrofit client that init builds once, so init must
 * run before any other call. checkForConfigurationUpdate asks when this release's configuration
 * last changed, compares that with a stored timestamp and reports the result through a callback.
 * fetchAndUpdateTags posts the current app user and dispatches the returned tags into the main
 * Redux store. The middleware starts that tag fetch on login, logout, finished onboarding and
 * resume.
 */
package com.vallavel.alliance.sys.hivemind

import android.content.Context
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.ConfigurationUpdate
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.redux.state.updatePersonalizationTags
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.util.DateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.rekotlin.Action
import org.rekotlin.DispatchFunction
import org.rekotlin.StateType
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

object HiveMind {

    /**
     * Only the application context is kept, so the singleton holds no Activity.
     */
    private lateinit var mAppContext: Context
    /**
     * Base URL from resources, and also the prefix of every full request URL passed to the API.
     */
    internal var mEndpoint = ""
    internal var mAppReleaseId = ""

    /**
     * Set only by init; any use before init throws because the lateinit is uninitialized.
     */
    internal lateinit var hiveMindApi: HiveMindApi

    @JvmStatic
    fun init(context: Context) {
        mAppContext = context.applicationContext
        mEndpoint = context.applicationContext.getString(R.string.HIVEMIND_API_ENDPOINT)
        mAppReleaseId = context.applicationContext.getString(R.string.ALLIANCE_RELEASE_ID)
        val retrofit: Retrofit =
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(NetworkClientFactory.getHivemindRestHttpClient(mAppContext))
                .baseUrl(mEndpoint)
                .build()
        hiveMindApi = retrofit.create(HiveMindApi::class.java)
    }

    /**
     * Callback gets (newer than saved, new time in milliseconds, force-update flag), and it runs
     * on an IO thread, not the main thread.
     */
    fun checkForConfigurationUpdate(
        callback: (triple: Triple<Boolean, Long, Boolean>) -> Unit
    ) {

        Timber.v("Checking for Configuration Update")
        getConfigurationLastUpdated { configurationUpdate ->
            if (configurationUpdate != null) {
                Timber.v("Configuration Update Not Null")
                val newLastUpdateTime =
                    DateUtil.parseConfigDate(configurationUpdate.lastUpdated).time
                // A missing preference reads as 0, so the first check with a positive server time,
                // e.g. 1000 > 0, reports an update.
                val currentLastUpdateTime =
                    PreferenceUtil.getLong("app_release_last_updated", 0L)
                Timber.v("Configuration Update Saved Data: O-${currentLastUpdateTime} N-${newLastUpdateTime}")
                callback(
                    Triple(
                        first = newLastUpdateTime > currentLastUpdateTime,
                        second = newLastUpdateTime,
                        third = configurationUpdate.shouldForceUpdate
                    )
                )
            } else {
                Timber.v("CheckConfigurationUpdate returned a null response. Dropping update.")
                // A failure or a null body looks like no update, with time 0 and no forced update.
                callback(Triple(first = false, second = 0L, third = false))
            }
        }
    }

    private fun getConfigurationLastUpdated(
        callback: (configurationUpdate: ConfigurationUpdate?) -> Unit
    ) {
        // Each call starts its own IO coroutine, so the callback fires off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = hiveMindApi.getConfigurationLastUpdated("$mEndpoint/getConfigurationLastUpdated/$mAppReleaseId")
                if (!response.isSuccessful) {
                    Timber.v("getConfigurationLastUpdated Response Not Successful")
                }
                // Retrofit returns a null body for unsuccessful responses, so a failed status
                // reaches the caller as null, just like an exception does.
                callback(response.body())
            } catch (e: Exception) {
                Timber.v("getConfigurationLastUpdated error with error: ${e.message}")
                callback(null)
            }
        }
    }

    fun fetchAndUpdateTags() {
        // The user is built on the calling thread before the switch to IO.
        val appUser = UserProvider.createAppUser()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Timber.v("appUser=" +
                        " appId=${appUser.appId}" +
                        " ticketingId=${appUser.ticketingId}" +
                        " loyaltyId=${appUser.loyaltyId}" +
                        " adId=${appUser.adId}" +
                        " pushId=${appUser.pushId}" +
                        " loggedIn=${appUser.userAttributes?.loggedIn}" +
                        " notificationsOn=${appUser.userAttributes?.notificationsOn}" +
                        " locationOn=${appUser.userAttributes?.locationOn}")
                val response = hiveMindApi.getTags("$mEndpoint/getTags", TagRequest(appUser))
                if (response.isSuccessful) {
                    Timber.v("Tag update complete")
                    // Going through a sorted set drops duplicates and gives a stable order, e.g.
                    // [b, a, b] becomes [a, b]; a missing body or tags list skips the dispatch.
                    val tags = response.body()?.tags?.toSortedSet()?.toList() ?: return@launch
                    CoreModule.mainStore.dispatch(updatePersonalizationTags(tags = tags))
                } else {
                    Timber.w("Failed to update tags")
                }
            } catch (e: Exception) {
                Timber.v("Update tags failed with error: ${e.message}")
            }
        }
    }

    // Refreshes personalization tags on login, logout, finished onboarding and resume.
    fun <State : StateType> createHivemindMiddleware() = { dispatch: DispatchFunction, getState: () -> State? ->
        { next: DispatchFunction ->
            { action: Action ->
                when (action) {
                    is UserLoggedIn -> fetchAndUpdateTags()
                    is UserLoggedOut -> fetchAndUpdateTags()
                    is ApplicationDidFinishOnBoarding -> fetchAndUpdateTags()
                    is ApplicationOnResume -> fetchAndUpdateTags()
                }
                // The action always continues down the chain once the fetch has started; the fetch
                // never blocks or alters it.
                next(action)
            }
        }
    }
}
