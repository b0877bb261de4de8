package com.torsano.navigation

/**
 * An event on the ScreenEventBus that the open player screens act on (DismissScreen closes them).
 */
abstract class NavigationEvent
