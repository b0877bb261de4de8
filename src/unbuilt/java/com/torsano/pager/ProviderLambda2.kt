package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ads.StoryNavigator
import com.torsano.di.StorytellerComponentImpl
import kotlin.jvm.internal.Lambda

class ProviderLambda2(val host: StoryPagerViewModel) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Two unchecked casts: any other component or provider type throws ClassCastException
        // here.
        return (host.storyComponent as StorytellerComponentImpl).uiHandlerProvider.get() as StoryNavigator
    }
}
