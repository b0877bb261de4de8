/*
 * Builds the per-scope trackers from providers handed in untyped. Each factory's get() asks its
 * providers, casts every result to the constructor's parameter type and returns a new tracker
 * object. Four factories take the scope id plus the preference service, interaction repo delegate,
 * interaction service and daemon controller; the two player factories take only the last four. The
 * clip factories also pass the ClipFeedTypes object directly rather than through a provider. Two
 * factories build PlayerTrackerImpl, one typed as PlayerTracker and one as PlayerTrackerMarker,
 * and since each get() constructs its own instance, the two are separate objects.
 */
package com.torsano.tracking

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.ads.ScopeId
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.interaction.InteractionService
import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's ad pixel sender (StoryViewTracker's adAnalytics). */
internal class SessionFactory(
    private val scopeId: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<AdAnalyticsTracker> {
    /**
     * Provider order matters only through the casts here: swapping two providers at construction
     * compiles, but makes get() throw ClassCastException.
     */
    override fun get(): AdAnalyticsTracker = PixelSender(
        scopeId.get() as ScopeId,
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}

/** A scope's clip ad reporter (ClipViewTracker's adAnalytics), from the same five inputs as [SessionFactory]. */
internal class CacheManagerFactory(
    private val scopeId: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<AdAnalytics> {
    /**
     * ClipFeedTypes goes in as the object itself, so every reporter built here gets the same one.
     * The provided inputs, by contrast, are fetched on each call.
     */
    override fun get(): AdAnalytics = ClipAdAnalyticsReporter(
        scopeId.get() as ScopeId,
        ClipFeedTypes,
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}

/** A scope's story activity tracker (StoryViewTracker's p[1]), from the same five inputs as [SessionFactory]. */
internal class DataSourceFactory(
    private val scopeId: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<ActivityTracker> {
    /**
     * Returns StoryActivityTracker under the ActivityTracker interface, which is the type
     * QueueFactory's second provider must yield.
     */
    override fun get(): ActivityTracker = StoryActivityTracker(
        scopeId.get() as ScopeId,
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}

/** A scope's clip activity logger (ClipViewTracker's p[0]), from the same five inputs as [CacheManagerFactory]. */
internal class PlaybackFactory(
    private val scopeId: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<ActivityLoggerMarker> {
    /**
     * The logger is returned as ActivityLoggerMarker, which is the type ClipViewTrackerFactory's
     * first provider must yield. ActivityLogger's track methods can only be reached after a cast
     * back.
     */
    override fun get(): ActivityLoggerMarker = ActivityLogger(
        scopeId.get() as ScopeId,
        ClipFeedTypes,
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}

/** A scope's player tracker (PlayerTrackerImpl), from the four inputs it takes. */
internal class PlaylistFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<PlayerTracker> {
    /**
     * No scope id is passed: the player tracker takes only the four shared inputs, in the same
     * order as the other factories.
     */
    override fun get(): PlayerTracker = PlayerTrackerImpl(
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}

/** A scope's player event source (the graph's getPlayer(), the story pages' player tracker), from the same four inputs. */
internal class PlayerTrackerMarkerFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val interactionRepoDelegateProvider: Provider<*>,
    private val interactionServiceProvider: Provider<*>,
    private val interactionsDaemonControllerProvider: Provider<*>,
) : Factory<PlayerTrackerMarker> {
    /**
     * Builds a second PlayerTrackerImpl from the same kind of provider calls, so one get() here
     * and one on PlaylistFactory give two distinct objects.
     */
    override fun get(): PlayerTrackerMarker = PlayerTrackerImpl(
        preferenceServiceProvider.get() as PreferenceService,
        interactionRepoDelegateProvider.get() as InteractionRepoDelegate,
        interactionServiceProvider.get() as InteractionService,
        interactionsDaemonControllerProvider.get() as InteractionsDaemonController,
    )
}
