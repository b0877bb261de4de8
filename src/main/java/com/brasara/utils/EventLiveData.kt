package com.brasara.utils

import androidx.lifecycle.MutableLiveData

/**
 * Wraps MutableLiveData so that a callback runs on every set or post, before observers are
 * notified.
 */
class EventLiveData<T: Any>(
    private val eventLogicCallback: (T) -> Unit = {},
) : MutableLiveData<T>() {
    override fun postValue(value: T) {
        // With postValue, the callback runs at once on the calling thread, while observers get the
        // value later.
        eventLogicCallback(value)
        super.postValue(value)
    }

    override fun setValue(value: T) {
        eventLogicCallback(value)
        super.setValue(value)
    }

    fun trigger() {
        // Re-sends the current value to the callback and observers; it throws if nothing was ever
        // set.
        setValue(this.value!!)
    }
}
