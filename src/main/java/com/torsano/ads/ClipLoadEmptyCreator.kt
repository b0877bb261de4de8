/*
 * Rebuilds a ClipLoadEmpty from a parcel by consuming one int and returning the shared EMPTY
 * instance.
 */
package com.torsano.ads

import android.os.Parcel
import android.os.Parcelable

class ClipLoadEmptyCreator : Parcelable.Creator<ClipLoadEmpty> {
    override fun createFromParcel(parcel: Parcel): ClipLoadEmpty {
        parcel.readInt()
        return ClipLoadEmpty.EMPTY
    }

    override fun newArray(size: Int): Array<ClipLoadEmpty?> {
        return arrayOfNulls(size)
    }
}
