package com.torsano.pager

import com.torsano.loading.LoadingTrackerFactory
import javax.inject.Provider

/**
 * What ClipsListFactoryImpl builds with. Clip lists, from the loading manager, the loading tracker, the player pool and the search delegate.
 */
class ClipsListDelegate(
    val loadingManagerProvider: Provider<*>,
    val loadingTrackerFactory: LoadingTrackerFactory,
    val playerPoolProvider: Provider<*>,
    val searchDelegateProvider: Provider<*>,
)
