/*
 * Picks the ViewModel factory for a fragment: the lazily resolved store owner's default factory
 * when the owner offers one, otherwise the fragment's own. Reading the lazy resolves the owner on
 * the first call.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentViewModelFactoryProvider(
    private val fragment: Fragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val activity = viewModelLazy.value
        return (activity as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
