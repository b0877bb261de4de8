/*
 * Forwards to the wrapped provider, calling it again on every invoke.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(val provider: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
