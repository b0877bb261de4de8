package com.torsano.pager

/**
 * Story view models, from the loading manager, the loading tracker, the media session and the core service. The graph (di.StorytellerComponent) makes the one instance.
 */
class StoryViewModelFactoryImpl(val delegate: StoryViewModelDelegate) : PagerCoordinator
