/*
 * Calls the provider and casts the result to ViewModelStoreOwner; the cast throws if the result is
 * of another type.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerLambda2(
    val provider: () -> Any,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
