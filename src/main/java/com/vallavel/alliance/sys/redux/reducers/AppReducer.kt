/*
 * Builds the root state by handing each slice of the previous state to its own reducer and
 * assembling the results.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.sys.redux.state.PurchaseState
import org.rekotlin.Action

/**
 *  The root Redux app reducer. The main state object for Redux.
 *  Dispatches specific states to individual reducers for processing.
 */
fun appReducer(action: Action, appState: AppState?): AppState {
    // A new AppState is returned for every action, even when each slice reducer hands back its
    // previous slice unchanged.
    return AppState(
            authReducer(action, appState?.authState),
            lifecycleReducer(action, appState?.lifecycleState),
            trackingReducer(action, appState?.trackingState),
            userReducer(action, appState?.userState),
            viewReducer(action, appState?.viewState),
            appState?.purchaseState ?: PurchaseState()
    )
}
