/*
 * Suspending callback that forwards each player action to the native standard ad's onPlayerAction
 * handler, if one exists.
 */
package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

internal class PlayerActionDispatcher(
        private val nativeStandardAd: StorytellerStandardAd.NativeStandardAd?
    ) : suspend (StorytellerPlayerAction) -> Unit {
        override suspend fun invoke(action: StorytellerPlayerAction) {
            // The safe calls make this a no-op when the ad or its handler is null.
            nativeStandardAd?.onPlayerAction?.invoke(action)
        }
    }
