/*
 * Wraps MutableLiveData so that it always starts with a value: the initial value is set in init,
 * which lets getValue and the lambda observe unwrap it with !!.
 */
package com.brasara.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class EnhancedMutableLiveData<T : Any>(initialValue: T) : MutableLiveData<T>() {

    init {
        // LiveData's setValue must run on the main thread, so this class has to be built there.
        this.value = initialValue
    }

    override fun getValue(): T {
        return super.getValue()!!
    }

    fun observe(owner: LifecycleOwner, body: (T) -> Unit) {
        observe(owner, Observer {
            body(it!!)
        })
    }
}
