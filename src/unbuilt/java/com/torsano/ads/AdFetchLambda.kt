/*
 * Bridges the Storyteller delegate's callback-based getAd into a suspended continuation. A success
 * goes to AdResponseCallback, and a failure goes to PageAdErrorLogger, which resumes with null.
 */
package com.torsano.ads

import com.torsano.Storyteller
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo.StoriesAdRequestInfo
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class AdFetchLambda(
    private val handler: AdRequestHandler,
    private val requestInfo: StoriesAdRequestInfo,
    private val story: Story,
    private val continuation: Continuation<StorytellerAdResponse?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no delegate set, no request is made and this block does not resume the
        // continuation.
        Storyteller.storytellerDelegate?.getAd(
            requestInfo,
            AdResponseCallback(handler, story, requestInfo, continuation),
            PageAdErrorLogger(handler, continuation)
        )
    }
}
