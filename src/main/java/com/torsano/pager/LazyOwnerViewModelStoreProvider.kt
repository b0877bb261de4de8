/*
 * Hands out the ViewModelStore of a lazily resolved owner; the owner is first resolved when invoke
 * runs, not at construction.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class LazyOwnerViewModelStoreProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
