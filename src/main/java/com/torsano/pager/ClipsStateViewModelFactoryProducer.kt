/*
 * Hands the clip page a factory for ClipsStateViewModel, which takes no arguments.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** Makes the clip page's ClipsStateViewModel. */
internal class ClipsStateViewModelFactoryProducer(private val fragment: ClipDetailFragment) : () -> ViewModelProvider.Factory {
    /**
     * A new factory is built on each call, but the ViewModelStore runs the initializer only when
     * it holds no instance yet.
     */
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory { initializer { ClipsStateViewModel() } }
}
