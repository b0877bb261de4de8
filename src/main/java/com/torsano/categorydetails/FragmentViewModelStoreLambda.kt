package com.torsano.categorydetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the view model store of the owner produced by [lazy]. */
internal class FragmentViewModelStoreLambda(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    /**
     * The first call initializes the lazy owner, and later calls reuse it.
     */
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore

}
