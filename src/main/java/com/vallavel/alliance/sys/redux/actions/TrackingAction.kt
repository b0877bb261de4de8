package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

/**
 * Marks the analytics actions that the tracking reducer turns into one tracking event each.
 */
interface TrackingAction : Action
