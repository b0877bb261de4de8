package com.torsano.pager

internal class ExistingScopeContainerLambda(
    private val host: ClipDetailFragment
) : Function0<Any?> {

    /**
     * Reading clipArgs here initializes it on the first call.
     */
    override fun invoke(): Any? {

        return host.clipsControllerManager
            .existingContainerOf(host.clipArgs)
    }
}
