/*
 * Tracks the launch count and foreground status. ApplicationLaunchFinished stores its count,
 * ApplicationOnStart and ApplicationOnStop set and clear isInForeground, and any other action,
 * such as pause or resume, leaves the state unchanged.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStart
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStop
import com.vallavel.alliance.sys.redux.state.LifecycleState
import org.rekotlin.Action

fun lifecycleReducer(action: Action, state: LifecycleState?): LifecycleState {
    // A null state starts with launchCount null and isInForeground false; launchCount stays null
    // until ApplicationLaunchFinished arrives.
    val current = state ?: LifecycleState()
    return when (action) {
        is ApplicationLaunchFinished -> current.copy(launchCount = action.launchCount)
        is ApplicationOnStart -> current.copy(isInForeground = true)
        is ApplicationOnStop -> current.copy(isInForeground = false)
        else -> current
    }
}
