package com.torsano.pager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** Makes the page's clip view model from its scope, clip, the pager's tracker and the clips controllers. */
internal class SwitcherViewModelFactoryProducer(private val fragment: ClipDetailFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            ClipViewModel(fragment.clipArgs, fragment.clip, fragment.clipPagerViewModel.clipViewTracker, fragment.clipsControllerManager)
        }
    }
}
