/*
 * Looks up, when invoked, the existing clips container for the holder's container id, using the
 * manager taken from the holder's lazily held provider.
 */
package com.torsano.pager

import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import javax.inject.Provider
import kotlin.jvm.internal.Lambda

class ExistingContainerLambda(val holder: ClipLikeViewModel) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Both casts must match the actual types or the call throws ClassCastException.
        return ((holder.controllerManagerProvider.value as Provider<*>).get() as StorytellerClipsControllerManager)
            .existingContainerOf(holder.containerId)
    }
}
