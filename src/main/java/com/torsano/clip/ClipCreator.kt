/*
 * Rebuilds a Clip from a Parcel by reading fields in exactly the order Clip.writeToParcel writes
 * them, so any change on one side must be mirrored on the other.
 */
package com.torsano.clip

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.Category

internal class ClipCreator : Parcelable.Creator<Clip> {
    override fun createFromParcel(parcel: Parcel): Clip {
        val clipId = parcel.readString()!!
        val categoriesSize = parcel.readInt()
        val categories = ArrayList<Category>(categoriesSize)
        repeat(categoriesSize) {
            categories += Category.CREATOR.createFromParcel(parcel)
        }
        val clipTitle = parcel.readString()!!
        val position = parcel.readInt()
        val collectionId = parcel.readString()!!
        // A zero flag means no category was written and nothing more is read for it; any other
        // value is followed by a parcelled Category.
        val category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel)
        val selected = parcel.readInt() != 0

        return Clip(clipId, categories, clipTitle, position, collectionId, category, selected)
    }

    override fun newArray(size: Int): Array<Clip?> {
        return arrayOfNulls(size)
    }
}
