/*
 * Reads a StoryTitles from a Parcel as three strings in order. The middle one may be null; the
 * other two throw if null.
 */
package com.torsano.feed

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.stories.StoryTitles

internal class StoryTitlesCreator : Parcelable.Creator<StoryTitles> {
    override fun createFromParcel(parcel: Parcel): StoryTitles = StoryTitles(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!
    )

    override fun newArray(size: Int): Array<StoryTitles?> = arrayOfNulls(size)
}
