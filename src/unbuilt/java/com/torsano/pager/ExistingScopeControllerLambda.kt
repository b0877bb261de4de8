/*
 * Returns, when invoked, the controller that the host's clips controller manager already holds for
 * the host's clip arguments.
 */
package com.torsano.pager

import kotlin.jvm.internal.Lambda

class ExistingScopeControllerLambda(val host: ClipDetailFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return host.storytellerClipsControllerManager
            .existingControllerOf(host.clipArgs)
    }
}
