/*
 * Returns the view model store of the lazily held owner, resolving that owner on the first call
 * only.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda(private val lazyOwner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return lazyOwner.value.viewModelStore
    }
}
