/*
 * Supplies CreationExtras for ViewModel creation. Each call resolves the lazy owner and returns
 * its default extras when it implements HasDefaultViewModelProviderFactory, otherwise
 * CreationExtras.Empty.
 */
package com.torsano.categorydetails

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentCreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = viewModelLazy.value
        val hasDefault = (owner as? HasDefaultViewModelProviderFactory)
        return hasDefault?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
