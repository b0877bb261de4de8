package com.torsano.clip

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.Category

/**
 * This class is used to encapsulate information about a clip, including its unique identifier,
 * categories associated with it, and its title.
 *
 * @property clipId Unique identifier of the clip.
 * @property categories A list of [Category] objects associated with the clip.
 * @property clipTitle The title of the clip.
 */
class Clip(
    val clipId: String,
    val categories: List<Category>,
    val clipTitle: String,
    val position: Int,
    val collectionId: String,
    val category: Category?,
    val selected: Boolean,
) : Parcelable {
    /**
     * Describes the contents of this instance for parcelable support.
     *
     * @return An integer value indicating the contents of this instance for parcelable support.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the data of the Clip object to the given Parcel.
     *
     * @param out The Parcel to write the data to.
     * @param flags Additional flags for writing data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clipId)
        // The count goes first so the reader knows how many Category entries follow.
        out.writeInt(categories.size)
        categories.forEach { it.writeToParcel(out, flags) }
        out.writeString(clipTitle)
        out.writeInt(position)
        out.writeString(collectionId)
        // The 0/1 marker is always written, so the reader can tell whether a Category follows.
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        // Stored as an int; ClipCreator treats any nonzero value as true.
        out.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Clip> = ClipCreator()
    }
}
