package com.torsano.pager

import javax.inject.Provider

/**
 * What ClipsControllerBinderImpl builds with. Binds a clip screen to its clips controller, from the controller manager.
 */
class ClipsControllerBinderDelegate(
    val clipsControllerManagerProvider: Provider<*>,
)
