/*
 * Rebuilds a Story from a Parcel by reading its fields in one fixed order, which must match the
 * order used when it was written. Titles, thumbnails, pages and categories are read by their own
 * creators from the same parcel, each consuming its bytes in turn. Lists are preceded by an int
 * count. Nullable ints, the long and the map are preceded by an int flag where zero means null.
 */
package com.torsano.feed

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.remote.dtos.ReadStatus

internal class StoryCreator : Parcelable.Creator<Story> {
    /**
     * Strings read with !! throw if the parcel held null there. Booleans are stored as ints, and
     * any nonzero value means true.
     */
    override fun createFromParcel(parcel: Parcel): Story = Story(
        parcel.readString()!!,
        StoryTitles.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        ReadStatus.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        Thumbnails.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { size ->
            ArrayList<Page>(size).apply {
                // The count sets the exact capacity, so a count of zero yields an empty list.
                repeat(size) {
                    add(Page.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let { size ->
            ArrayList<Category>(size).apply {
                repeat(size) {
                    add(Category.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt().let { size -> LinkedHashMap<String, String>(size).apply { repeat(size) { put(parcel.readString()!!, parcel.readString()!!) } } },
        parcel.readString()!!
    )

    /**
     * Returns an array of the requested size filled with nulls.
     */
    override fun newArray(size: Int): Array<Story?> = arrayOfNulls(size)
}
