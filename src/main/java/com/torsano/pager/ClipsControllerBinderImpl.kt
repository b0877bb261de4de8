package com.torsano.pager

/**
 * Binds a clip screen to its clips controller, from the controller manager. The graph (di.StorytellerComponent) makes the one instance.
 */
class ClipsControllerBinderImpl(val delegate: ClipsControllerBinderDelegate) : ClipCache
