package com.torsano.viewmodel

import javax.inject.Provider

/**
 * The graph's factory for video page view models (StorytellerComponent.pagerViewModelFactory),
 * injected into VideoPageFragment.
 */
interface PagerViewModel

/** The singletons a video page takes from the graph. */
internal class PagerViewModelDelegate(
    val loadingManagerProvider: Provider<*>,
    val playerProvider: Provider<*>,
    val coreServiceProvider: Provider<*>,
)

internal class PagerViewModelImpl(val providers: PagerViewModelDelegate) : PagerViewModel
