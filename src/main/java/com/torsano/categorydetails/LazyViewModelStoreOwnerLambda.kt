package com.torsano.categorydetails

import androidx.lifecycle.ViewModelStoreOwner

/** Casts the produced fragment to its view model store owner. */
internal class LazyViewModelStoreOwnerLambda(private val provider: () -> Any) :
    () -> ViewModelStoreOwner {
    /**
     * Throws ClassCastException when the produced value is not a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
