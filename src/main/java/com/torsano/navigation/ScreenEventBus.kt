package com.torsano.navigation

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Event bus for navigation events between screens.
 */
internal class ScreenEventBus {

    /**
     * With no replay and no buffer, emit suspends until subscribers take the event. With none
     * subscribed, the event is lost.
     */
    private val mutableEvents = MutableSharedFlow<NavigationEvent>()
    val events = mutableEvents
}
