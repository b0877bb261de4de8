/*
 * Rebuilds Thumbnails from three strings read in turn, which must match the writer's order;
 * readString may return null.
 */
package com.torsano.thumbnail

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.thumbnails.Thumbnails

class ThumbnailsCreator: Parcelable.Creator<Thumbnails> {

    override fun createFromParcel(parcel: Parcel): Thumbnails {
        return Thumbnails(parcel.readString(), parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<Thumbnails?> {
        return arrayOfNulls(size)
    }
}
