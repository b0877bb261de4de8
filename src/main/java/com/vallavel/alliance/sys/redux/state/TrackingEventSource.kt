package com.vallavel.alliance.sys.redux.state

/**
 * Where a tracking event comes from; its abbreviation prefixes the analytics event names.
 */
enum class TrackingEventSource {
    FanReach;

    fun abbreviation(): String = when (this) {
        FanReach -> "fr"
    }
}
