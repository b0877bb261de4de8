/*
 * Builds the story and clip view trackers from a positional list of providers, casting each value
 * to the constructor slot of the same index.
 */
package com.torsano.tracking

import com.torsano.ads.StoryNavigator
import com.torsano.ads.StorytellerDataSource
import com.torsano.clips2.ClipRepositoryProvider
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.logging.LoggingService
import com.torsano.playerui.StorytellerPlayerBase
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's story page tracker (the launcher's and the story pager's StoryViewTracker). */
internal class QueueFactory(vararg providers: Provider<*>) : Factory<StoryViewTracker> {
    private val providers = providers.toList()

    override fun get(): StoryViewTracker {
        // All providers are asked, even any past the last index read; fewer than six makes p[5]
        // throw IndexOutOfBoundsException.
        val p = providers.map { it.get() }
        return StoryViewTracker(
            p[0] as StoryNavigator, p[1] as ActivityTracker, p[2] as AdAnalyticsTracker,
            p[3] as StorytellerDataSource, p[4] as StorytellerPlayerBase, p[5] as LoggingService,
        )
    }
}

/** A scope's clip page tracker (the clips controller's clipPagerAnalyticsTracker). */
internal class ClipViewTrackerFactory(vararg providers: Provider<*>) : Factory<ClipViewTracker> {
    private val providers = providers.toList()

    override fun get(): ClipViewTracker {
        // Uses the same scheme with five slots: the provider order given at construction must
        // match ActivityLoggerMarker, ClipRepositoryProvider, AdAnalytics, player, state.
        val p = providers.map { it.get() }
        return ClipViewTracker(
            p[0] as ActivityLoggerMarker, p[1] as ClipRepositoryProvider, p[2] as AdAnalytics,
            p[3] as StorytellerPlayerBase, p[4] as EmbeddedClipsState,
        )
    }
}
