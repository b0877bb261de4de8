/*
 * Stand-in for the Rover Campaigns SDK's entry point (io.rover:campaigns, not served by any
 * registry): initialize() makes the shared container of the SDK's services, which callers look up
 * by class. The campaigns server isn't rebuilt: events, user info and the inbox stay on the device.
 */
package io.rover.campaigns.core

import android.app.Application
import android.content.Context
import io.rover.campaigns.core.events.EventQueueServiceInterface
import io.rover.campaigns.core.events.UserInfoInterface
import io.rover.campaigns.core.platform.DeviceIdentificationInterface
import io.rover.campaigns.notifications.NotificationStoreInterface
import io.rover.campaigns.notifications.PushReceiverInterface
import io.rover.campaigns.ticketmaster.TicketmasterAuthorizer

class RoverCampaigns private constructor(application: Application) {

    private val services: Map<Class<*>, Any>

    init {
        val prefs = application.getSharedPreferences("io.rover.campaigns", Context.MODE_PRIVATE)
        val userInfo = UserInfoInterface()
        val store = NotificationStoreInterface()
        services = mapOf(
            EventQueueServiceInterface::class.java to EventQueueServiceInterface(),
            UserInfoInterface::class.java to userInfo,
            DeviceIdentificationInterface::class.java to DeviceIdentificationInterface(prefs),
            TicketmasterAuthorizer::class.java to TicketmasterAuthorizer(userInfo),
            NotificationStoreInterface::class.java to store,
            PushReceiverInterface::class.java to PushReceiverInterface(application, store)
        )
    }

    fun <T> resolve(type: Class<T>): T? = services[type]?.let { type.cast(it) }

    fun <T> resolveSingletonOrFail(type: Class<T>): T =
        resolve(type) ?: throw RuntimeException("No ${type.simpleName} registered in RoverCampaigns")

    companion object {
        @JvmStatic
        var shared: RoverCampaigns? = null
            private set

        @JvmStatic
        fun initialize(application: Application) {
            if (shared == null) shared = RoverCampaigns(application)
        }
    }
}
