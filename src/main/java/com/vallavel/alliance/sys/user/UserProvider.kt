/*
 * Holds one User record for the process and exposes its fields as properties. Each setter changes
 * that shared User and then saves the whole record through User.save, so every single-field
 * assignment is persisted right away. The name and favorite-team setters also push new values to
 * BehaviorSubjects so observers can react without polling. createAppUser combines the current ids
 * with the live notification and location permission states into an AppUser snapshot.
 */
package com.vallavel.alliance.sys.user

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.hivemind.AppUser
import com.vallavel.alliance.sys.hivemind.AppUserAttributes
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.LocationUtils
import com.vallavel.alliance.sys.util.NotificationsUtils
import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.user.constants.UserKey
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

object UserProvider {
    /**
     * Built by initialUser on first access. Every property below reads and writes this one
     * instance, so a value set through one property is seen by all of them.
     */
    val user: User by lazy { initialUser() }

    /**
     * Starts empty so subscribers always get a value. Only the first-name and last-name setters
     * emit, so a middle initial change is never published.
     */
    var fullName = BehaviorSubject.createDefault("")
    /**
     * Has no initial value, so subscribers receive nothing until favoriteTeam is first assigned.
     */
    var favoriteCode: BehaviorSubject<String> = BehaviorSubject.create<String>()

    var deviceId: String?
        set(value) {
            user.deviceId = value
            writeToPersistence(user)
        }
        get() = user.deviceId

    var ticketingId: String?
        set(value) {
            user.ticketingId = value
            writeToPersistence(user)
        }
        get() = user.ticketingId

    var userToken: String?
        set(value) {
            user.userToken = value
            writeToPersistence(user)
        }
        get() = user.userToken

    var loyaltyId: String?
        set(value) {
            user.loyaltyId = value
            writeToPersistence(user)
        }
        get() = user.loyaltyId

    var pushId: String?
        set(value) {
            user.pushId = value
            writeToPersistence(user)
        }
        get() = user.pushId

    var adId: String?
        set(value) {
            user.adId = value
            writeToPersistence(user)
        }
        get() = user.adId

    var firstName: String?
        set(value) {
            user.firstName = value
            fullName.onNext(user.fullName)
            writeToPersistence(user)
        }
        get() = user.firstName

    var middleInitial: String?
        set(value) {
            user.middleInitial = value
            writeToPersistence(user)
        }
        get() = user.middleInitial

    var lastName: String?
        set(value) {
            user.lastName = value
            fullName.onNext(user.fullName)
            writeToPersistence(user)
        }
        get() = user.lastName

    var email: String?
        set(value) {
            user.email = value
            writeToPersistence(user)
        }
        get() = user.email

    var favoriteTeam: String?
        set(value) {
            user.favoriteTeam = value
            // RxJava subjects reject null items, so a null team is sent as an empty string.
            favoriteCode.onNext(user.favoriteTeam ?: "")
            writeToPersistence(user)
        }
        get() = user.favoriteTeam

    var honorific: String?
        set(value) {
            user.honorific = value
            writeToPersistence(user)
        }
        get() = user.honorific

    var tags: List<String>
        set(value) {
            user.tags = value
            writeToPersistence(user)
        }
        get() = user.tags

    var isLoggedIn: Boolean
        set(value) {
            user.isLoggedIn = value
            writeToPersistence(user)
        }
        get() = user.isLoggedIn

    /**
     * The user's data document (Adobe fields, custom fields, user properties), kept in memory.
     */
    val firebaseUserData: MutableMap<String, Any?> = mutableMapOf()

    /**
     * The user-properties part of the data document, for observers.
     */
    val firebaseUserPropertiesLiveData: MutableLiveData<Map<String, Any?>> = MutableLiveData(emptyMap())

    val ecid: String?
        get() = firebaseUserData.getAsMap(UserKey.Base.ADOBE.string).getAsString(UserKey.Adobe.ECID.string)

    val audiences: List<String>
        get() = (userProperties()["audiences"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()

    val analyticsId: String? get() = userProperties().getAsString("analytics_id")

    val subscriberId: String? get() = userProperties().getAsString("subscriber_id")

    val userId: String? get() = userProperties().getAsString("user_id")

    val installationId: String? get() = userProperties().getAsString("installation_id")

    private fun userProperties(): Map<String, Any?> = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string)

    private fun initialUser(): User = User.load(CoreModule.appContext)

    fun notificationsEnabled(): Boolean = NotificationsUtils.getNotificationsStatus()

    fun locationEnabled(): Boolean = LocationUtils.checkLocationPermission()

    fun createAppUser() : AppUser {
        val attributes = AppUserAttributes(
            loggedIn = isLoggedIn,
            notificationsOn = notificationsEnabled(),
            locationOn = locationEnabled()
        )

        var id: Int = 0
        try {
            id = ResourceProvider.getString(R.string.ALLIANCE_APP_ID).toInt()
        }catch (e: NumberFormatException) {
            // a non-numeric app id falls back to 0
        }

        // The ticketing id becomes the AppUser identifier. Values are read at call time, so later
        // property changes are not reflected in an AppUser that was already returned.
        return AppUser(
            appId = id,
            ticketingId = ticketingId,
            adId = adId,
            pushId = pushId,
            loyaltyId = loyaltyId,
            userAttributes = attributes
        )
    }

    /**
     * Called after every field change, so the whole record is saved and logged at verbose level
     * each time, even when only one field differs.
     */
    private fun writeToPersistence(user: User) {
        Timber.v("writeToPersistence() user=$user")
        User.save(user, CoreModule.appContext)
    }
}
