package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

/**
 * The launch count once the launch has finished, and whether the app is in the foreground.
 */
data class LifecycleState(
    val launchCount: Int? = null,
    val isInForeground: Boolean = false
) : StateType
