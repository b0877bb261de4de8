/*
 * Holds a nullable category external id that serializes to JSON and parcels as a single string.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class StoryCategoryExternalId(val value: String?) : Parcelable {
    /**
     * No file descriptors are written, so this is zero.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the one string, null included; createFromParcel must read it back the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

    companion object {
        // Parcelable needs a static CREATOR field, which @JvmField provides.
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryCategoryExternalId> {
            override fun createFromParcel(parcel: Parcel) = StoryCategoryExternalId(parcel.readString())

            override fun newArray(size: Int): Array<StoryCategoryExternalId?> = arrayOfNulls(size)
        }
    }
}
