/*
 * Records what the user is currently viewing: the component, content item or photo. Each
 * ViewAction replaces one field and keeps the rest; other actions return the state unchanged.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.redux.actions.UserViewedPhoto
import com.vallavel.alliance.sys.redux.actions.ViewAction
import com.vallavel.alliance.sys.redux.state.ViewState
import org.rekotlin.Action

fun viewReducer(action: Action, state: ViewState?): ViewState? {
    if (action !is ViewAction) return state

    // Changes apply to a copy when a state exists, otherwise to a default ViewState. A ViewAction
    // without a branch returns that copy unchanged.
    val newState = state?.copy() ?: ViewState()

    when (action) {
        is UserViewedComponent -> {
            newState.currentComponent = action.component
        }
        is UserViewedContent -> {
            newState.currentContentItem = action.content
        }
        is UserViewedPhoto -> {
            newState.currentPhotoItem = action.photo
        }
    }
    return newState
}
