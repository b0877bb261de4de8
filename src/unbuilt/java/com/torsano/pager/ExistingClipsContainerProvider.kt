/*
 * Looks up the existing container for the holder's containerId through the clips controller
 * manager, taken from a Provider cast out of managerProvider.
 */
package com.torsano.pager

import com.torsano.ui.list.clips.StorytellerClipsControllerManager

import javax.inject.Provider

internal class ExistingClipsContainerProvider(private val holder: ClipFollowViewModel) : () -> Any? {
    override fun invoke(): Any? {
        return (holder.managerProvider.value as Provider<StorytellerClipsControllerManager>).get()
            .existingContainerOf(holder.containerId)
    }
}
