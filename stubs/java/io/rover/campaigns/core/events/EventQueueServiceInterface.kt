/*
 * Stand-in for Rover Campaigns' event queue (not served by any registry): keeps the tracked events
 * in order; the campaigns server that would receive them isn't rebuilt.
 */
package io.rover.campaigns.core.events

import io.rover.campaigns.core.events.domain.Event

class EventQueueServiceInterface {
    private val queue = mutableListOf<Event>()

    val events: List<Event> get() = synchronized(queue) { queue.toList() }

    fun trackEvent(event: Event) {
        synchronized(queue) { queue.add(event) }
    }
}
