package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.ui.pager.StoryPagerActivity

internal class ServiceLocatorProvider(private val activity: StoryPagerActivity) : () -> Any? {
    override fun invoke(): Any? {
        // Throws ClassCastException unless the component value is a StorytellerComponentImpl.
        return (activity.component.value as StorytellerComponentImpl).getLoader()
    }
}
