package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

/**
 * Every player action is forwarded unchanged to the clip's native ad, when it has one.
 */
class PlayerActionHandler(
  private val nativeAd: StorytellerStandardAd.NativeStandardAd?
) : suspend (StorytellerPlayerAction) -> Unit {
  override suspend fun invoke(action: StorytellerPlayerAction) {
    nativeAd?.onPlayerAction(action)
  }
}
