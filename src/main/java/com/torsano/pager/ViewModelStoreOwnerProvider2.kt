package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the wrapped producer's result as a [ViewModelStoreOwner].
 */
class ViewModelStoreOwnerProvider2(private val provider: () -> Any) : () -> ViewModelStoreOwner {
    /**
     * Throws ClassCastException if the producer returns anything that is not a
     * ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = provider.invoke() as ViewModelStoreOwner
}
