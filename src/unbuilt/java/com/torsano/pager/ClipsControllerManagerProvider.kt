/*
 * Fetches the clips controller manager from the globally held component; a component that is not a
 * StorytellerComponent makes the cast throw ClassCastException.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.list.clips.StorytellerClipsControllerManager

internal object ClipsControllerManagerProvider {
    fun invoke(): StorytellerClipsControllerManager {
        val component = ComponentHolder.getComponent() as StorytellerComponent
        return component.clipsControllerManager.get()
    }
}
