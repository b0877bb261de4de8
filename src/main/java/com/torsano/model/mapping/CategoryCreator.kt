/*
 * Rebuilds a Category from a Parcel by reading its fields in one fixed order. That order must
 * match the order in which the Category was written, because a mismatch shifts every later read.
 */
package com.torsano.model.mapping

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.Category
import com.torsano.remote.dtos.PlacementDto
import com.torsano.remote.dtos.StoryCategoryExternalId

class CategoryCreator : Parcelable.Creator<Category> {
    override fun createFromParcel(parcel: Parcel): Category {
        // A nullable value is preceded by an int flag: non-zero means a value follows, and zero
        // means null with nothing more read. Booleans are stored as ints, with non-zero meaning
        // true.
        return Category(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<StoryCategoryExternalId>(count).apply {
                    // The count read just before sizes the list and sets how many elements are
                    // read. A count of 0 gives an empty list and reads no element.
                    repeat(count) { add(StoryCategoryExternalId.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() == 0) null else PlacementDto.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ClipAction.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString(),
        )
    }

    override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
}
