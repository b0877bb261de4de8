/*
 * Builds a feed list in which each clip is followed by an ad clip made from the first ad result
 * whose clipId matches it. Clips without a matching ad appear alone, and ads that match no clip
 * are dropped.
 */
package com.torsano.clips2

import com.torsano.actions.ClipActionType
import com.torsano.adresult.AdResult
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.parcel.Clip
import com.torsano.standardad.StandardAdMetaData
import java.util.UUID

internal object ClipAdMerger {
  fun merge(clips: List<Clip>, ads: List<AdResult>): ArrayList<Clip> {
    val out = ArrayList<Clip>(clips.size)
    for (clip in clips) {
      out.add(clip)
      val ad = ads.firstOrNull { it.clipId == clip.id }
      if (ad != null) {
        // The action type is matched by enum name ignoring case, so an unknown name falls back to
        // NONE and the ad gets no action.
        val actionType = ClipActionType.values()
          .firstOrNull { it.name.equals(ad.actionType.name, ignoreCase = true) }
          ?: ClipActionType.NONE
        val action =
          if (actionType != ClipActionType.NONE) ClipAction(actionType, ad.actionValue, ad.actionLabel, ad.actionTarget) else null
        // Each ad clip gets a random UUID id and empty thumbnails, so running merge twice yields
        // different ad ids.
        val adClip = Clip(
          id = UUID.randomUUID().toString(),
          title = ad.title,
          subtitle = ad.subtitle,
          thumbnails = Thumbnails.EMPTY,
          videoUrl = ad.videoUrl,
          isAd = true,
          externalId = ad.externalId,
          duration = ad.duration,
          action = action,
          sortOrder = ad.sortOrder,
          tags = ad.tags,
          pageType = ad.pageType
        ).apply {
          standardAdMetaData = StandardAdMetaData(
            nativeAd = ad.nativeAd,
            bannerAd = ad.bannerAd,
            adFormat = ad.adFormat,
            googleAdResponseId = ad.googleAdResponseId
          )
        }
        out.add(adClip)
      }
    }
    return out
  }
}
