package com.torsano.pager

/**
 * Story view models, from the loading manager, the loading tracker, the media session and the core service. The graph injects it; StoryViewModelFactoryImpl is the one implementation.
 */
interface PagerCoordinator
