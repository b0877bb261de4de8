package com.torsano.viewmodel

import javax.inject.Provider

/**
 * The graph's factory for poll page view models (StorytellerComponent.pollVoteHandlerFactory),
 * injected into EngagementFragment.
 */
interface PollVoteHandler

/** The singletons a poll page takes from the graph: the shared player and the video preloader. */
internal class PollVoteHandlerDelegate(
    val playerProvider: Provider<*>,
    val videoPreloaderProvider: Provider<*>,
)

internal class PollVoteHandlerImpl(val providers: PollVoteHandlerDelegate) : PollVoteHandler
