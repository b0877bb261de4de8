/*
 * Mirrors app user data into Rover's user info store, and reads it back in map or string form. On
 * construction it subscribes a base-class subscriber to the main store, narrowed to userState, so
 * user state changes can reach Rover. Every operation resolves the Rover singletons again on each
 * call. When the shared Rover instance is absent, writes do nothing and reads return null or
 * false.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.redux.state.UserState
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.core.events.UserInfoInterface
import io.rover.campaigns.core.platform.DeviceIdentificationInterface

class RoverUserAttributeProvider: UserAttributeProvider() {

    init {
        CoreModule.mainStore.subscribe(userSubscriber) { subscription ->
            subscription.select { state -> state.userState }
        }
    }

    /**
     * A null value removes the key instead of storing null, so a state with a null loyaltyId
     * deletes "loyalty_id".
     */
    override fun setAttribute(key: String, value: Any?) {
        value?.let {
            RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
                ?.update { attributes -> attributes[key] = value }
        } ?: removeAttribute(key)
    }

    override fun setAttributes(attributes: Map<String, Any?>) {
        // Each entry goes through setAttribute, so null values in the map remove their keys.
        for (key in attributes.keys) {
            setAttribute(key, attributes[key])
        }
    }

    override fun getAttribute(key: String): Any? {
        // Any exception while reading yields an empty string. A missing Rover instance yields the
        // text "null", because toString is applied to the nullable result.
        return try {
            val currentUser = RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo
            currentUser?.getValue(key).toString()
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Returns a mutable copy of all current user info whatever keys holds, or null without a Rover
     * instance.
     */
    override fun getAttributes(keys: List<String>): MutableMap<String, Any?>? {
        return RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            ?.currentUserInfo?.toMutableMap()
    }

    override fun clearAttributes() {
        RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            ?.clear()
    }

    override fun removeAttribute(key: String) {
        RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            ?.update { attributes -> attributes.remove(key) }
    }

    override fun removeAttributes(keys: List<String>) {
        for (key in keys) {
            removeAttribute(key)
        }
    }

    /**
     * The toString sits outside the try, so a caught failure gives "" and a null lookup gives
     * "null".
     */
    private fun getUserAttribute(attribute: String): String {
        return try {
            val currentUser = RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo
            currentUser?.getValue(attribute)
        } catch (ex: Exception) {
            ""
        }.toString()
    }

    override fun getUUID(): String? {
        return RoverCampaigns.shared?.resolveSingletonOrFail(DeviceIdentificationInterface::class.java)
            ?.installationIdentifier
    }

    /**
     * Maps three user state fields to fixed Rover keys. A null field removes its key through
     * setAttribute.
     */
    override fun updateProviderAttributes(state: UserState) {
        setAttribute("ticketing_id", state.ticketingId)
        setAttribute("loyalty_id", state.loyaltyId)
        setAttribute("favorite_team", state.favoriteTeam)
    }

    override fun hasAttribute(key: String): Boolean {
        val currentUser = RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            ?.currentUserInfo

        return currentUser?.containsKey(key) ?: false
    }
}
