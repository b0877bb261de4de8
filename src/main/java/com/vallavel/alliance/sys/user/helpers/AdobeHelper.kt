/*
 * Keeps the Adobe sub-map of the in-memory user data matched to new values and sends only the
 * changed fields to Firestore. Each method reads that sub-map and compares each new value with the
 * stored one. On a difference, it writes the value into the sub-map and also into a separate map
 * of field-path updates. Only when at least one field changed is the sub-map stored back under the
 * ADOBE key and an update action dispatched to the main store on the main thread, so unchanged
 * values cause no write.
 */
package com.vallavel.alliance.sys.user.helpers

import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

object AdobeHelper {

    fun setBaseAdobeParamsIfNeeded() {

        val handler = Handler(Looper.getMainLooper())

        val adobeParams = UserProvider.firebaseUserData
            .getAsMutableMap(UserKey.Base.ADOBE.string)

        val userParamUpdates = mutableMapOf<String, Any?>()

        // Both values come from app resources and are compared with the stored ones on every call,
        // so a matching pair produces no update.
        val rsid = ResourceProvider.getString("ADOBE_RSID")
        val siteName = ResourceProvider.getString("ADOBE_TEAM_CODE")

        if (siteName != adobeParams.getAsString(UserKey.Adobe.SITE_NAME.string)) {
            adobeParams[UserKey.Adobe.SITE_NAME.string] = siteName
            // Keys in the dispatched map come from getUpdateKey, while the local sub-map uses the
            // plain field keys.
            userParamUpdates[UserKey.Adobe.getUpdateKey(UserKey.Adobe.SITE_NAME.string)] = siteName
        }

        if (rsid != adobeParams.getAsString(UserKey.Adobe.RSID.string)) {
            adobeParams[UserKey.Adobe.RSID.string] = rsid
            userParamUpdates[UserKey.Adobe.getUpdateKey(UserKey.Adobe.RSID.string)] = rsid
        }

        if (userParamUpdates.isNotEmpty()) {
            // Storing the edited sub-map back under the ADOBE key keeps local user data matching
            // what is sent to Firestore.
            UserProvider.firebaseUserData[UserKey.Base.ADOBE.string] = adobeParams

            CoreModule.mainStore.dispatchMainThread(
                UpdateFirestoreUserDataWithFieldPaths(userParamUpdates)
            )
        }
    }

    fun updateEcid(ecid: String?) {

        val handler = Handler(Looper.getMainLooper())

        val adobeParams = UserProvider.firebaseUserData
            .getAsMutableMap(UserKey.Base.ADOBE.string)

        val userParamUpdates = mutableMapOf<String, Any?>()

        // Unlike the other fields, the new ECID is compared with UserProvider.ecid rather than
        // with the stored Adobe map, and a null ECID that differs from it is stored and sent as
        // null.
        if (ecid != UserProvider.ecid) {
            adobeParams[UserKey.Adobe.ECID.string] = ecid
            userParamUpdates[UserKey.Adobe.getUpdateKey(UserKey.Adobe.ECID.string)] = ecid
        }
        if (userParamUpdates.isNotEmpty()) {
            UserProvider.firebaseUserData[UserKey.Base.ADOBE.string] = adobeParams

            CoreModule.mainStore.dispatchMainThread(
                UpdateFirestoreUserDataWithFieldPaths(userParamUpdates)
            )
        }
    }

    fun setUrlCampaign(campaign: String?) {

        val handler = Handler(Looper.getMainLooper())

        val adobeParams = UserProvider.firebaseUserData
            .getAsMutableMap(UserKey.Base.ADOBE.string)

        val userParamUpdates = mutableMapOf<String, Any?>()

        // A null campaign that differs from the stored value is written as null in both maps.
        if (campaign != adobeParams.getAsString(UserKey.Adobe.CAMPAIGN.string)) {
            adobeParams[UserKey.Adobe.CAMPAIGN.string] = campaign
            userParamUpdates[UserKey.Adobe.getUpdateKey(UserKey.Adobe.CAMPAIGN.string)] = campaign
        }
        if (userParamUpdates.isNotEmpty()) {
            UserProvider.firebaseUserData[UserKey.Base.ADOBE.string] = adobeParams

            CoreModule.mainStore.dispatchMainThread(
                UpdateFirestoreUserDataWithFieldPaths(userParamUpdates)
            )
        }
    }
}
