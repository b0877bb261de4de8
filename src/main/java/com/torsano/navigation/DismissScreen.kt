/*
 * A navigation event that asks a screen to close, optionally animated, with an optional reason.
 */
package com.torsano.navigation

internal data class DismissScreen(
    val animated: Boolean,
    val reason: String?
) : NavigationEvent()
