/*
 * Calls the wrapped provider and casts its result to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package com.torsano.categorydetails

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerLambda(private val provider: () -> Any) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
