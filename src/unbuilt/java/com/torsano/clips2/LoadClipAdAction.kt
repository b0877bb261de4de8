/*
 * Loads an ad for one clip and stores it. It finds the clip in the current feed snapshot, stops if
 * the clip already has an ad, then tries an existing ad block on the repository's main dispatcher
 * before requesting a new ad. The request path depends on the settings' ad source ordinal, the
 * presence of ad units and the clip ad configuration. A null result from any path ends the action
 * without changing the clip.
 */
package com.torsano.clips2

import com.torsano.Storyteller
import com.torsano.adloading.AdUnitsRepository
import com.torsano.adloading.ClipAdManager
import com.torsano.adresult.AdResult
import com.torsano.clipads.LoadClipAdUseCase
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.di2.DefaultContextProvider
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.Category
import com.torsano.domain.settings.entities.ClipAdsConfiguration.BetweenClips
import com.torsano.parcel.Clip
import com.torsano.settingsdata.SettingsRepositoryImpl
import com.torsano.settingssource.SettingsDataSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LoadClipAdAction(
    private val owner: ClipAdLoaderDependencies,
    private val clipId: String,
) {
    suspend operator fun invoke() {
        // Grab the clip
        val feed = (owner.clipsRepository as ClipFeedRepository).inMemoryDataSource.clipFeedFlow().value
        // A clip id that is not in the current feed snapshot ends the action silently; the
        // snapshot is read once, so later feed changes are not seen here.
        val clip = feed.clips.firstOrNull { it.id == clipId } ?: return
        // if it already has an ad, return
        if (clip.hasAd) return
        // load any existing ad blocks
        val dispatcher = ((owner.clipsRepository as ClipFeedRepository).mainDispatcher as DefaultContextProvider).dispatcher
        val foundExistingAdBlock = withContext(dispatcher) {
            loadClipAdBlock(owner.clipsRepository, clip)
        }
        // if a block was found, we're done
        if (foundExistingAdBlock) return
        // attempt to load an ad
        val adResult = loadAdForClip(owner.loadClipAdUseCase, clip) ?: return
        // If loaded, update the clip
        withContext(dispatcher) {
            updateClipAdBlock(owner.clipsRepository, adResult)
        }

    }

    /**
     * Picks the ad path from the settings snapshot. Ordinal 1 uses ad units when they are
     * configured, and otherwise the app delegate. Ordinal 2 calls requestAd on the Storyteller use
     * case's ad manager. Any other ordinal, disabled ads, or a clipAds configuration that is
     * neither null nor BetweenClips yields null.
     */
    private suspend fun loadAdForClip(
        loader: LoadClipAdUseCase,
        clip: Clip,
    ): AdResult? {
        if (clip.adsEnabled.not()) return null
        val settings = ((loader.settingsRepository as SettingsRepositoryImpl).settingsSource as SettingsDataSource)
            .settingsFlow.value
        return when (settings.adSource.ordinal) {
            1 -> {
                val adUnits = (loader.adUnitsUseCase.adUnitsSource as AdUnitsRepository).adUnits
                // A null or empty ad unit list falls through to the delegate path instead of
                // failing.
                if (adUnits != null && adUnits.isNotEmpty()) {
                    // ad units are configured: load the ad through them
                    val useCase = loader.loadAdUnitAdUseCase
                    val collection = (useCase.clipsRepository as ClipFeedRepository).inMemoryDataSource.collectionFlow().value
                    val info = buildAdRequestInfo(collection, clip)
                    val adManager = useCase.adManager as ClipAdManager
                    // Suspends until loadAdUnitAd is handed the continuation to resume; units are
                    // read again here, and a null list resumes with null at once.
                    suspendCoroutine<AdResult?> { continuation ->
                        val units = (adManager.adUnitsSource as AdUnitsRepository).adUnits
                        if (units == null) {
                            continuation.resume(null)
                        } else {
                            val job = adManager.scope.launch {
                                adManager.loadAdUnitAd(clip, units, continuation, info)
                            }
                            // only the latest load stays active
                            adManager.loadJob?.cancel()
                            adManager.loadJob = job
                        }
                    }
                } else {
                    val clipAds = settings.adConfiguration.clipAds
                    if (clipAds == null || clipAds is BetweenClips) {
                        // no ad units: ask the app's delegate for an ad
                        val useCase = loader.loadDelegateAdUseCase
                        val collection = (useCase.clipsRepository as ClipFeedRepository).inMemoryDataSource.collectionFlow().value
                        val info = buildAdRequestInfo(collection, clip)
                        val adManager = useCase.adManager as ClipAdManager
                        // This suspension is cancellable. With no delegate set it resumes with
                        // null immediately; otherwise the delegate's success and failure callbacks
                        // pass the continuation to the ad manager.
                        suspendCancellableCoroutine<AdResult?> { continuation ->
                            val delegate = Storyteller.storytellerDelegate
                            if (delegate == null) {
                                continuation.resume(null)
                            } else {
                                delegate.getAd(
                                    info,
                                    { ad -> adManager.onDelegateAdLoaded(continuation, ad, info) },
                                    { adManager.onDelegateAdFailed(continuation) },
                                )
                            }
                        }
                    } else {
                        null
                    }
                }
            }
            // Skips the ad unit check and returns requestAd's result directly, under the same
            // clipAds condition as the delegate path.
            2 -> {
                val clipAds = settings.adConfiguration.clipAds
                if (clipAds == null || clipAds is BetweenClips) {
                    val useCase = loader.loadStorytellerAdUseCase
                    val collection = (useCase.clipsRepository as ClipFeedRepository).inMemoryDataSource.collectionFlow().value
                    val info = buildAdRequestInfo(collection, clip)
                    (useCase.adManager as ClipAdManager).requestAd(info)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Builds request info from the collection value and a copied category list. A null category
     * externalId becomes an empty string, and every other field is copied unchanged; for example,
     * externalIds null and "x" become "" and "x".
     */
    private fun buildAdRequestInfo(
        collection: String,
        clip: Clip,
    ): StorytellerAdRequestInfo.ClipsAdRequestInfo {
        val categories = clip.categories.map { category ->
            Category(
                category.name,
                category.externalId ?: "",
                category.type,
                category.displayTitle,
                category.externalIds,
                category.isCurrentlyActive,
                category.publishAt,
            )
        }
        return StorytellerAdRequestInfo.ClipsAdRequestInfo(
            collection,
            StorytellerAdRequestInfo.ItemInfo(clip.id, categories),
        )
    }
}
