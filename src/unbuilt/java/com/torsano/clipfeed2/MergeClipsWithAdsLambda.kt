/*
 * Wraps the owner's merge as a callable, passing the feed's clips first and the given list second.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed

class MergeClipsWithAdsLambda(
    private val owner: FeedOwner
) {
    operator fun invoke(clipList: List<Clip>, clipFeed: ClipFeed): List<Clip> =
        owner.mergeClipsWithAds(clipFeed.clips, clipList)
}
