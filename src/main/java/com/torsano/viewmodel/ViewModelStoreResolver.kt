/*
 * Returns the lazily resolved owner's ViewModelStore, typed only as Any.
 */
package com.torsano.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreResolver(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> Any {
    override fun invoke(): Any {
        return ownerLazy.value.viewModelStore
    }
}
