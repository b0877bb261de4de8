/*
 * Carries a story, a page with its index, the page count, categories and an auto-advance flag
 * through a Parcel; the creator set in CREATOR must read the fields in the order writeToParcel
 * writes them.
 */
package com.torsano.clip

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

class StoryLaunchArgs(
    val story: Story,
    val pageIndex: Int,
    val page: Page,
    val pageCount: Int,
    val categories: List<String>,
    val autoAdvance: Boolean
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        story.writeToParcel(out, flags)
        out.writeInt(pageIndex)
        page.writeToParcel(out, flags)
        out.writeInt(pageCount)
        out.writeStringList(categories)
        // Written as 1 or 0.
        out.writeInt(if (autoAdvance) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StoryLaunchArgs> = StoryLaunchArgsCreator()
    }
}
