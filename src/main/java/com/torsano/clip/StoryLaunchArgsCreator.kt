/*
 * Rebuilds story launch arguments from a Parcel, handing the nested story and page to their own
 * creators between plain reads.
 */
package com.torsano.clip

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

/** Reads [StoryLaunchArgs] in the order its writeToParcel writes them. */
class StoryLaunchArgsCreator : Parcelable.Creator<StoryLaunchArgs> {
    /**
     * Any nonzero int makes autoAdvance true; a null category list throws NullPointerException.
     */
    override fun createFromParcel(source: Parcel): StoryLaunchArgs = StoryLaunchArgs(
        story = Story.CREATOR.createFromParcel(source),
        pageIndex = source.readInt(),
        page = Page.CREATOR.createFromParcel(source),
        pageCount = source.readInt(),
        categories = source.createStringArrayList()!!,
        autoAdvance = source.readInt() != 0,
    )

    override fun newArray(size: Int): Array<StoryLaunchArgs?> = arrayOfNulls(size)
}
