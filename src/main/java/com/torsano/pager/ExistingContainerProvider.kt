package com.torsano.pager

import com.torsano.config.ConfigHolder

internal class ExistingContainerProvider(private val holder: ClipViewModel) : () -> ConfigHolder {

    override operator fun invoke(): ConfigHolder {
        // Looks up by the holder's scope.
        return holder.clipsControllerManager.existingContainerOf(holder.scope) as ConfigHolder
    }
}
