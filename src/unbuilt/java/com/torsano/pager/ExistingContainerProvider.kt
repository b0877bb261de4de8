package com.torsano.pager

class ExistingContainerProvider(private val holder: ClipsPagerOwner) {

    operator fun invoke(): Any? {
        // Looks up by the holder's scope and may return null.
        return holder.clipsControllerManager.existingContainerOf(holder.scope)
    }
}
