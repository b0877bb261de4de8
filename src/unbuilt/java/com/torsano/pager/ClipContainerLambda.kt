/*
 * Each call looks up the container by the owner's controller and container ids.
 */
package com.torsano.pager

internal class ClipContainerLambda(private val owner: ClipsFragment) : () -> Any? {
    override fun invoke(): Any? {
        return owner.clipsControllerManager.containerOf(owner.controllerId, owner.containerId)
    }
}
