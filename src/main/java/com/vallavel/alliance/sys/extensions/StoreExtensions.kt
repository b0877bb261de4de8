package com.vallavel.alliance.sys.extensions

import android.os.Handler
import android.os.Looper
import org.rekotlin.Action
import org.rekotlin.Store

/**
 * Dispatches on the main thread: at once when called there, otherwise posted to it.
 */
fun Store<*>.dispatchMainThread(action: Action) {
    if (Looper.myLooper() == Looper.getMainLooper()) dispatch(action)
    else Handler(Looper.getMainLooper()).post { dispatch(action) }
}

@JvmName("dispatchOnMainThread")
fun dispatchMainThread(store: Store<*>, action: Action) = store.dispatchMainThread(action)
