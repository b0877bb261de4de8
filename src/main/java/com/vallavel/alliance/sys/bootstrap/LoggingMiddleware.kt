package com.vallavel.alliance.sys.bootstrap

import org.rekotlin.Middleware
import timber.log.Timber

/**
 * Logs each action at verbose level before passing it on.
 */
fun <State> createLoggingMiddleware(): Middleware<State> = { _, _ ->
    { next ->
        { action ->
            Timber.v("Dispatching ${action.javaClass.simpleName}")
            next(action)
        }
    }
}
