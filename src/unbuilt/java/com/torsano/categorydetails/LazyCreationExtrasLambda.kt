/*
 * Supplies creation extras from the lazily produced owner; owners without a default factory give
 * CreationExtras.Empty.
 */
package com.torsano.categorydetails

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class LazyCreationExtrasLambda(private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading value creates the lazy owner on the first call.
        val kLazy = lazy.value
        val value = kLazy as? HasDefaultViewModelProviderFactory
        return if (value == null) CreationExtras.Empty else value.defaultViewModelCreationExtras
    }
}
