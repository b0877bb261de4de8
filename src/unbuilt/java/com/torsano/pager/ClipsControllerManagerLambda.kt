/*
 * Fetches the controller manager from the global component on each call. The cast throws if that
 * component is not a StorytellerComponent.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.list.clips.StorytellerClipsControllerManager

internal object ClipsControllerManagerLambda : () -> StorytellerClipsControllerManager {
    override fun invoke(): StorytellerClipsControllerManager {
        return (ComponentHolder.component() as StorytellerComponent).clipsControllerManager.get()
    }
}
