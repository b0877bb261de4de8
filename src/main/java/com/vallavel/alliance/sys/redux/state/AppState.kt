/*
 * Root ReKotlin store state, made of five nullable, mutable slices that may each be unset.
 */
package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

data class AppState (
    var authState: AuthState?,
    var lifecycleState: LifecycleState?,
    var trackingState: TrackingState?,
    var userState: UserState?,
    var viewState: ViewState?,
    var purchaseState: PurchaseState? = null
) : StateType
