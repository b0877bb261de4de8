/*
 * Returns the ViewModelStore of a lazily resolved owner, resolving that owner on the first call
 * rather than at construction.
 */
package com.torsano.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreLambda(val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
