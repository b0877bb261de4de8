/*
 * Supplies a StoryNavigator on demand from the view model's dependency component.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ads.StoryNavigator
import com.torsano.di.StorytellerComponentImpl
import kotlin.jvm.internal.Lambda

internal class StoryNavigatorLookup(val host: StoryPagerViewModel) : Lambda<StoryNavigator>(0), Function0<StoryNavigator> {
    override fun invoke(): StoryNavigator {
        // This cast works only if the component is a StorytellerComponentImpl; any other
        // implementation throws ClassCastException.
        return (host.component as StorytellerComponentImpl).storyNavigatorProvider.get() as StoryNavigator
    }
}
