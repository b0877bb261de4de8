/*
 * Supplies the default creation extras of a lazily resolved owner, falling back to empty extras
 * when the owner offers no default factory.
 */
package com.torsano.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) {

    operator fun invoke(): CreationExtras {
        // Resolving the lazy here defers the owner until extras are first needed.
        val owner = lazyOwner.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
