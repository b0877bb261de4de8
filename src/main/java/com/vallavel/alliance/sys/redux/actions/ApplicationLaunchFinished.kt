/*
 * lifecycleReducer copies launchCount into LifecycleState when this arrives.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

data class ApplicationLaunchFinished(val launchCount: Int) : Action
