package com.vallavel.alliance.sys.redux

import org.rekotlin.Middleware

/**
 * Runs each dispatched Thunk and passes every other action on unchanged.
 */
fun <State> createThunksMiddleware(): Middleware<State> = { dispatch, getState ->
    { next ->
        { action ->
            @Suppress("UNCHECKED_CAST")
            if (action is Thunk<*>) (action as Thunk<State>).body(dispatch, getState)
            else next(action)
        }
    }
}
