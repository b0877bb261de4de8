package com.torsano.pager

import com.torsano.loading.LoadingTrackerFactory
import javax.inject.Provider

/**
 * What StoryViewModelFactoryImpl builds with. Story view models, from the loading manager, the loading tracker, the media session and the core service.
 */
class StoryViewModelDelegate(
    val loadingManagerProvider: Provider<*>,
    val loadingTrackerFactory: LoadingTrackerFactory,
    val mediaSessionProvider: Provider<*>,
    val coreServiceProvider: Provider<*>,
)
