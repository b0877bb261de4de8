package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/**
 * Keeps the app's own properties in the user's data document (firebaseUserData) and pushes a
 * changed one to Firestore, as AdobeHelper does for the Adobe fields.
 */
object AppPropertiesHelper {

    private const val PRIVACY_STATE = "privacy_state"

    /** The consent status of each privacy category, e.g. {"C0002": 1}; an unchanged map sends nothing. */
    fun updatePrivacyState(state: Map<String, Long>) {
        val appProperties = UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP_PROPERTIES.string)
        if (appProperties[PRIVACY_STATE] == state) return

        appProperties[PRIVACY_STATE] = state
        UserProvider.firebaseUserData[UserKey.Base.APP_PROPERTIES.string] = appProperties
        CoreModule.mainStore.dispatchMainThread(
            UpdateFirestoreUserDataWithFieldPaths(mapOf("${UserKey.Base.APP_PROPERTIES.string}.$PRIVACY_STATE" to state))
        )
    }
}
