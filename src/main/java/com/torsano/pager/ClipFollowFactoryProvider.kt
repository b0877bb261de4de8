package com.torsano.pager

/**
 * Follow state for the clip screens' follow button. The graph (di.StorytellerComponent) makes the one instance.
 */
class ClipFollowFactoryProvider(val delegate: ClipFollowDelegate) : ClipFollowAssistedFactory
