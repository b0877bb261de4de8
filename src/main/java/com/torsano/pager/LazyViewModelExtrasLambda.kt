/*
 * Supplies view-model creation extras from a lazily given store owner, forcing the lazy on first
 * call; an owner that is not a HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
 */
package com.torsano.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class LazyViewModelExtrasLambda(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras  = 
        lazyOwner.value.let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
}
