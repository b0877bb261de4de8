/*
 * Calls the provider on each invocation and casts the result, failing with an exception when it is
 * null or not a ViewModelStoreOwner.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerLambda(private val ownerProvider: () -> Any?) :
    Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}
