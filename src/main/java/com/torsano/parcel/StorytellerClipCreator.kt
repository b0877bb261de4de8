/*
 * Rebuilds a Clip from a Parcel by reading its fields in one fixed order, which must match the
 * order in which they were written, because any mismatch shifts every later read. An optional
 * value is read as an int flag followed by the value, where a flag of 0 means null and nothing
 * more is read for that field. A list is read as a count followed by that many entries.
 */
package com.torsano.parcel

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType

class StorytellerClipCreator: Parcelable.Creator<Clip> {
    override fun createFromParcel(source: Parcel): Clip = Clip(
        id = source.readString()!!,
        title = source.readString()!!,
        url = source.readString()!!,
        posterSourceUrl = source.readString(),
        thumbnail = Thumbnails.CREATOR.createFromParcel(source),
        iconUrl = source.readString(),
        viewed = source.readInt() != 0,
        date = source.readString()!!,
        viewCount = if (source.readInt() == 0) null else source.readInt(),
        programId = source.readString(),
        duration = source.readInt(),
        isAdRequested = source.readInt() != 0,
        pageId = source.readString()!!,
        currentIndex = source.readInt(),
        indexInFeed = source.readInt(),
        shareMethod = ShareMethod.valueOf(source.readString()!!),
        grandParentCollection = source.readString(),
        pageTags = source.createStringArrayList()!!,
        isThirdPartyContent = source.readInt() != 0,
        contentQuartile0 = if (source.readInt() == 0) null else ClipAction.CREATOR.createFromParcel(source),
        contentQuartile25 = if (source.readInt() == 0) null else ClipAction.CREATOR.createFromParcel(source),
        version = if (source.readInt() == 0) null else source.readInt(),
        tags = (0 until source.readInt()).map {
            // This runs once for each value in the count read just above, reading one Category
            // record per run, so a count of 0 gives an empty list.
            Category.CREATOR.createFromParcel(source)
        },
        trackingPixels = (0 until source.readInt()).map {
            TrackingPixel.CREATOR.createFromParcel(source)
        },
        hasPoll = source.readInt() != 0,
        hasQuiz = source.readInt() != 0,
        chapterId = source.readString(),
        metadata = if (source.readInt() == 0) null else MutableList(source.readInt()) {
            // Each entry reads a key string and then a value string. associate keeps the last
            // value for a repeated key, so flag 1, size 2, "a", "x", "a", "y" gives {a=y}.
            Pair(source.readString()!!, source.readString()!!)
        }.associate { it },
        pageType = PageType.valueOf(source.readString()!!)
    )

    /**
     * Returns an array of the requested size filled with nulls, as Parcelable array creation
     * needs.
     */
    override fun newArray(size: Int): Array<Clip?> = arrayOfNulls(size)
}
