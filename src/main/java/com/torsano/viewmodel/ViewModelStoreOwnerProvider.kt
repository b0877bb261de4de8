/*
 * Invokes the wrapped provider on each call and casts its result, throwing ClassCastException when
 * it is not a ViewModelStoreOwner.
 */
package com.torsano.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProvider: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}
