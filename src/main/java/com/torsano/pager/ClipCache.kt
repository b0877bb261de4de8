package com.torsano.pager

/**
 * Binds a clip screen to its clips controller, from the controller manager. The graph injects it; ClipsControllerBinderImpl is the one implementation.
 */
interface ClipCache
