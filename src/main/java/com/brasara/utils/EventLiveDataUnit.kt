package com.brasara.utils

import androidx.lifecycle.MutableLiveData

/**
 * Wraps a Unit-valued MutableLiveData used as a signal, so that a callback runs on each set or
 * post, before observers are notified.
 */
class EventLiveDataUnit(
    private val eventLogicCallback: () -> Unit = { },
) : MutableLiveData<Unit>() {
    override fun postValue(value: Unit) {
        eventLogicCallback()
        super.postValue(value)
    }

    override fun setValue(value: Unit) {
        eventLogicCallback()
        super.setValue(value)
    }

    fun trigger() {
        // Emits a signal with no payload on the calling thread, by way of setValue.
        setValue(Unit)
    }
}
