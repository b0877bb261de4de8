package com.torsano.repo

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.activity.InteractionRepoDelegateImpl
import com.torsano.activity.StoryPagerActivityDelegate
import com.torsano.activity.StoryPagerActivityDelegateImpl
import com.torsano.activity.StoryRepoDelegate
import com.torsano.activity.StoryRepoDelegateImpl
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's story load events (what the data source and the clip delegate controller share). */
object StoryRepoDelegateFactory : Factory<StoryRepoDelegate> {
    override fun get(): StoryRepoDelegate = StoryRepoDelegateImpl()
}

/** A scope's interaction events (what the trackers emit and the data source collects). */
object InteractionRepoDelegateFactory : Factory<InteractionRepoDelegate> {
    override fun get(): InteractionRepoDelegate = InteractionRepoDelegateImpl()
}

/** A scope's story pager activity events. */
class ClipsCacheFactory(private val coroutineScopeProvider: Provider<*>) : Factory<StoryPagerActivityDelegate> {
    override fun get(): StoryPagerActivityDelegate = StoryPagerActivityDelegateImpl()
}
