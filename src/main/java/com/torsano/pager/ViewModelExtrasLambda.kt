/*
 * Resolves the lazy owner on each call and supplies its default creation extras, or
 * CreationExtras.Empty when the owner has no default view model factory.
 */
package com.torsano.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class ViewModelExtrasLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val owner = viewModelLazy.value
        val factory = owner as? HasDefaultViewModelProviderFactory
        return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
