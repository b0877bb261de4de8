/*
 * Reads the lazy owner only on invoke, so the owner is created just when its ViewModelStore is
 * first needed.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStoreProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = viewModelLazy.value.viewModelStore
}
