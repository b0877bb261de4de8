package com.torsano.pager

/**
 * Follow state for the clip screens' follow button. The graph injects it; ClipFollowFactoryProvider is the one implementation.
 */
interface ClipFollowAssistedFactory
