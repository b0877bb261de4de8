package com.torsano.pager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.torsano.activity.BrowserLauncher
import com.torsano.download.DownloadService

/**
 * StoryFragment's page view model: its story in the pager's scope, with the fragment's injected
 * loading manager and logging service, and a web-link launcher and download service on its context.
 */
internal class StoryViewModelFactoryProducer(private val fragment: StoryFragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            val context = fragment.requireContext()
            StoryPageViewModel(
                fragment.storyId,
                fragment.storyPagerViewModel,
                fragment.playbackMode,
                fragment.playerComponent,
                fragment.loadingManager,
                BrowserLauncher(context),
                DownloadService(context.applicationContext),
                fragment.loggingService,
            )
        }
    }
}
