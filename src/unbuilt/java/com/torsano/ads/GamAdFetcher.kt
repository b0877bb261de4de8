/*
 * Fetches an ad for one story by trying each module in list order until one of them yields an ad.
 * It first waits for an ad context from the owner and tags it with the story id. Each module's
 * callback API is then turned into a suspension, so modules are asked strictly one at a time. The
 * outcome is delivered through the given continuation rather than returned. Along the way the
 * story id may be added to the owner's requestedStoryIds, and it is removed again when no module
 * succeeds.
 */
package com.torsano.ads

import com.torsano.actions.ClipActionType
import com.torsano.adresult.AdResult
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.stories.Story
import com.torsano.logging.logError

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Single-use: result is a continuation, and Kotlin throws if one is resumed twice, so fetch should
 * run once per instance.
 */
internal class GamAdFetcher(
    private val owner: AdRequestHandler,
    private val story: Story,
    private val modules: List<StorytellerModule>,
    private val result: Continuation<AdResult?>,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo
) {
    // Asks each module in turn and resumes [result] with the first ad fetched, or with null if none has one.
    suspend fun fetch() {
        owner.logger.log("Requesting gam ad for story ${story.id}", "StorytellerGamLogger")
        // Suspends until the owner supplies a context; a null context skips every module.
        val context = owner.adContextSource.awaitAdContext()

        if (context !== null) {
            // Tagged once, before the loop; every module receives this same context object.
            context.setDesignatedEntity(story.id)
            modules.forEach { module ->
                owner.logger.log("Requesting gam ad for story ${story.id} using module $module", "StorytellerGamLogger")
                // The coroutine stays suspended until the module calls onResponse or onFailure,
                // which resume it with the converted ad or with null.
                val maybeAd = suspendCoroutine<AdResult?> { continuation ->
                    module.getAd(
                        adContext = context,
                        adRequestInfo = requestInfo,
                        onResponse = { storytellerAd ->
                            if (storytellerAd.standardAd === null || storytellerAd.standardAd?.isNativeAd == false)
                                owner.requestedStoryIds.add(story.id)

                            continuation.resume(
                                value = owner.toAdResult(
                                    ad = storytellerAd,
                                    isVideo = false,
                                    designatedEntity = story.id,
                                    actionType = storytellerAd.storytellerAdAction?.type ?: ClipActionType.WEB,
                                    categories = story.categories,
                                    originalCallToActionText = null
                                )
                            )
                        },
                        onFailure = {
                            logError(
                                owner.logger,
                                "[$module] Error fetching story gam ad for story ${story.id}. error: \"$it\"",
                                "StorytellerGamLogger",
                                2
                            )
                            continuation.resume(null)
                        }
                    )
                }

                // A null here, whether from a failure or from toAdResult, moves on to the next
                // module. The first non-null result ends the search and leaves any id already
                // added to requestedStoryIds in place.
                if (maybeAd !== null) {
                    owner.logger.log("Gam ad for story ${story.id} fetched", "StorytellerGamLogger")
                    result.resume(maybeAd)
                    return
                }
            }

            // Reached only when no module yields an ad, so an id added by any response is dropped
            // here. With an empty module list the context is still tagged and this line still
            // runs.
            owner.requestedStoryIds.remove(story.id)

            // With 3 modules the message reads "3 modules have no gam ads."; with 1 or 0 modules
            // it uses "has".
            logError(
                owner.logger,
                "${modules.size} module${if (modules.size > 1) "s have" else " has"} no gam ads.",
                "StorytellerGamLogger",
                2
            )
        } else logError(
            owner.logger,
            "Error fetching gam ad for story ${story.id}: " +
                "AdContext is null", "StorytellerGamLogger", 2
        )

        // Shared by the missing-context and no-ad paths. The success path has already returned, so
        // result is resumed only once.
        result.resume(null)
    }
}
