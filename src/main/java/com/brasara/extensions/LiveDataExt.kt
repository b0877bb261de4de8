package com.brasara.extensions

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Appends to the current list in place and then republishes it, so observers are notified.
 */
operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
    // setValue may only run on the main thread, so other threads post the append instead.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        val value = this.value?.apply { addAll(values) } ?: ArrayList(values)
        this.value = value
    } else {
        val snapshot = values.toList()
        Handler(Looper.getMainLooper()).post { this.plusAssign(snapshot) }
    }
}

operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(value2Add: T) = plusAssign(values = listOf(value2Add))
