/*
 * Holds a user's identifiers, name, email, team, tags and login flag, stores them in a private
 * shared preferences file, and exposes device and app details read from other providers. load
 * reads each UserParams key from the "alliance_user" file and builds a User, and save writes the
 * same keys back, so both must change together when a stored field is added. Some derived values
 * are cached on first read; others are getters that ask their provider again on every read.
 */
package com.vallavel.alliance.sys.user

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.LocationUtils
import com.vallavel.alliance.sys.util.NotificationsUtils
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.ScreenMetricsUtil

/**
 * As a data class, equals, hashCode and copy use only the constructor properties; a copy builds a
 * new instance, so its fullName is taken from the copy's own name values.
 */
data class User (
    var ticketingId: String? = null,
    var userToken: String? = null,
    var loyaltyId: String? = null,
    var pushId: String? = null,
    var adId: String? = null,
    var deviceId: String? = null,
    var firstName: String? = null,
    var middleInitial: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var favoriteTeam: String? = null,
    var honorific: String? = null,
    var uuid: String? = null,
    var tags: List<String> = emptyList(),
    var isLoggedIn: Boolean = false

) {
    // Computed on each read from the current name fields
    val fullName get() = "${firstName}${if (middleInitial.isNullOrEmpty()) "" else " $middleInitial."} $lastName"
    /**
     * Lazy: computed on the first read and kept for the life of this instance, like the other lazy
     * values below.
     */
    val releaseId: String by lazy { getReleaseId() }
    /**
     * A getter, so each read formats the current value again instead of keeping the one seen at
     * construction.
     */
    val lastUpdatedAt get() = "${DataProvider.mLastUpdatedAt}"
    val locationEnabled get() = LocationUtils.checkLocationPermission()
    val notificationsEnabled get() = NotificationsUtils.getNotificationsStatus()
    /**
     * Joins the deck name string and the version information for the application context with a
     * single space, for example "Deck 1.2".
     */
    val appBuildName: String by lazy { "${ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME)} ${PackageUtils.getVersionInformation(
        CoreModule.appContext)}" }
    val viewMode: String by lazy { getViewMode()}
    val connectionType get() = FRConnectivityManager.get().currentNetworkString
    val carrierName: String by lazy { getMCarrierName()}
    val adobeSiteName: String by lazy { getAdobeSiteName()}
    val adobeRsid: String by lazy { getAdobeRsid()}

    @JvmName("loadReleaseId")
    private fun getReleaseId(): String = AppPersonaProvider.appReleaseId

    @JvmName("loadViewMode")
    private fun getViewMode(): String = ScreenMetricsUtil.getDeviceType().name.lowercase()

    @JvmName("loadMCarrierName")
    private fun getMCarrierName(): String = DeviceUtil.getCurrentCellNetwork()

    @JvmName("loadAdobeSiteName")
    private fun getAdobeSiteName(): String = ResourceProvider.getString("ADOBE_TEAM_CODE") ?: ""

    @JvmName("loadAdobeRsid")
    private fun getAdobeRsid(): String = ResourceProvider.getString("ADOBE_RSID") ?: ""

    /**
     * load and save share the file name "alliance_user" and the UserParams keys; a key spelled
     * differently in one of them would not round-trip.
     */
    companion object {

        @JvmStatic
        fun load(context: Context): User =
            context.getSharedPreferences("alliance_user", MODE_PRIVATE).run {
                // A key that was never stored comes back as null, which leaves the matching field
                // null.
                val ticketingId = getString(UserParams.TICKETING_ID, null)
                val userToken = getString(UserParams.TICKETING_USER_TOKEN, null)
                val loyaltyId = getString(UserParams.LOYALTY_ID, null)
                val pushId = getString(UserParams.PUSH_ID, null)
                val adId = getString(UserParams.AD_ID, null)
                val email = getString(UserParams.EMAIL, null)
                val firstName = getString(UserParams.FIRST_NAME, null)
                val middleInitial = getString(UserParams.MIDDLE_INITIAL, null)
                val lastName = getString(UserParams.LAST_NAME, null)
                val favoriteTeam = getString(UserParams.FAVORITE_TEAM, null)
                val honorific = getString(UserParams.HONORIFIC, null)
                // save stores tags as one comma-joined string, which this line splits again; for
                // example, ["a","b"] is saved as "a,b" and loads back as ["a","b"].
                val tags = getString(UserParams.TAGS, "")?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()
                val isLoggedIn = getBoolean(UserParams.IS_LOGGED_IN, false)
                // When no device id is stored, a fresh value comes from GeneralUtils. It is kept
                // only once save runs.
                val deviceId = getString(
                    UserParams.DEVICE_ID,
                    GeneralUtils.getDeviceUUID()
                )

                // uuid is not read from preferences, so a loaded User always has uuid null.
                User(
                    ticketingId = ticketingId,
                    userToken = userToken,
                    loyaltyId = loyaltyId,
                    pushId = pushId,
                    adId = adId,
                    deviceId = deviceId,
                    firstName = firstName,
                    middleInitial = middleInitial,
                    lastName = lastName,
                    email = email,
                    favoriteTeam = favoriteTeam,
                    honorific = honorific,
                    uuid = null,
                    tags = tags,
                    isLoggedIn = isLoggedIn
                )
            }

        /**
         * Defaults to the application context, so callers without a Context can still save.
         */
        @JvmStatic
        fun save(user: User, context: Context = CoreModule.appContext) {
            // On Android, putString with a null value removes that key, so a field set to null
            // loads back as null. apply updates the in-memory copy at once and writes to disk in
            // the background.
            context.getSharedPreferences("alliance_user", MODE_PRIVATE)
                .edit()
                .putString(UserParams.TICKETING_ID, user.ticketingId)
                .putString(UserParams.TICKETING_USER_TOKEN, user.userToken)
                .putString(UserParams.LOYALTY_ID, user.loyaltyId)
                .putString(UserParams.PUSH_ID, user.pushId)
                .putString(UserParams.AD_ID, user.adId)
                .putString(UserParams.DEVICE_ID, user.deviceId)
                .putString(UserParams.EMAIL, user.email)
                .putString(UserParams.FIRST_NAME, user.firstName)
                .putString(UserParams.MIDDLE_INITIAL, user.middleInitial)
                .putString(UserParams.LAST_NAME, user.lastName)
                .putString(UserParams.FAVORITE_TEAM, user.favoriteTeam)
                .putString(UserParams.HONORIFIC, user.honorific)
                .putString(UserParams.TAGS, user.tags.filterNotNull().joinToString(","))
                .putBoolean(UserParams.IS_LOGGED_IN, user.isLoggedIn)
                .apply()
        }
    }

    /**
     * Key names in the preferences file; changing a value makes data saved under the old name
     * unreadable by load.
     */
    object UserParams {
        // Access state
        const val IS_LOGGED_IN = "is_logged_in"

        // User identifiers
        const val TICKETING_ID = "ticketing_id"
        /**
         * The stored key is "user_token", not "ticketing_user_token".
         */
        const val TICKETING_USER_TOKEN = "user_token"
        const val LOYALTY_ID = "loyalty_id"
        const val PUSH_ID = "push_id"
        const val AD_ID = "ad_id" // advertising identifier
        const val UUID = "uuid"
        const val DEVICE_ID = "device_id"

        // User info
        const val EMAIL = "email"
        const val FIRST_NAME = "first_name"
        const val MIDDLE_INITIAL = "middle_initial"
        const val LAST_NAME = "last_name"
        const val FAVORITE_TEAM = "favorite_team"
        const val HONORIFIC = "honorific"
        const val TAGS = "tags"
    }
}
