/*
 * Supplies CreationExtras for a view model request by resolving the lazy store owner and reading
 * its default extras.
 */
package com.torsano.pager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentCreationExtrasLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    /**
     * Reading value forces the lazy on first use, and owners without a default factory yield
     * CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =

        viewModelLazy.value
            .let { it as? HasDefaultViewModelProviderFactory }
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
