package com.torsano.pager

internal class ExistingClipsControllerLambda(
    private val host: ClipDetailFragment
) : Function0<Any?> {

    /**
     * Reading clipCountLazy here initializes it on the first call.
     */
    override fun invoke(): Any? {

        return host.storytellerClipsControllerManager
            .existingContainerOf(host.clipCountLazy.value)
    }
}
