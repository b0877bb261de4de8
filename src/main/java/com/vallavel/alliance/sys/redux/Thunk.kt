package com.vallavel.alliance.sys.redux

import org.rekotlin.Action

/**
 * An action that carries work instead of data: the thunks middleware runs body with the store's
 * dispatch and state getter, and the thunk itself never reaches the reducers.
 */
class Thunk<State>(val body: (dispatch: (Action) -> Unit, getState: () -> State?) -> Unit) : Action
