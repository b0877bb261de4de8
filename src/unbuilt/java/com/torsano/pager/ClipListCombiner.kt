/*
 * Turns a clip list, its feed and two flags into a ClipsResult, taking the feed's title and title
 * image only when the result is a success.
 */
package com.torsano.pager

import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed

class ClipListCombiner(private val state: CategoryFilterParams) : (List<Clip>, ClipFeed, Boolean, Boolean) -> ClipsResult {

    override fun invoke(clips: List<Clip>, clipFeed: ClipFeed, isFollowing: Boolean, isForYou: Boolean): ClipsResult {

        // Any true flag forces Empty even when clips exist; for example, three clips with
        // isFollowing true still give Empty.
        val isEmpty = clips.isEmpty() || isFollowing || isForYou

        return if (isEmpty) {
            ClipsResult.Empty
        } else {
            ClipsLoadSuccess(
                feedTitle = clipFeed.feedTitle,
                feedTitleImageUrl = clipFeed.feedTitleImageUrl,
                clips = clips
            )
        }
    }
}
