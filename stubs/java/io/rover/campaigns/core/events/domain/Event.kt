/*
 * Stand-in for Rover Campaigns' analytics event (not served by any registry).
 */
package io.rover.campaigns.core.events.domain

data class Event(val name: String, val attributes: Map<String, Any>)
