package com.brasara.extensions

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Appends to the current list in place and then republishes it, so observers are notified.
 */
operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
    val value = this.value?.apply { addAll(values) } ?: ArrayList(values)
    // setValue may only run on the main thread, so other threads post instead.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        this.postValue(value)
    }
}

operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(value2Add: T) {
    val value = this.value?.apply { add(value2Add) } ?: arrayListOf(value2Add)
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        this.postValue(value)
    }
}
