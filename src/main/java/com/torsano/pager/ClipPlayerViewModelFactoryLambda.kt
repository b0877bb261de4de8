package com.torsano.pager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** Builds the ad clip's player view model from its clip argument, the clip pager's view model and the scope container. */
internal class ClipPlayerViewModelFactoryLambda(private val fragment: NativeAdClipFragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            ClipPlayerViewModel(fragment.clipDelegate.value, fragment.clipPagerViewModel, fragment.clipPagerDelegate.value)
        }
    }
}
