/*
 * Wraps a nullable placement code so it decodes from JSON and can also travel through an Android
 * Parcel as one string.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The ad placement code a category carries. */
@Serializable
data class PlacementDto(val value: String?) : Parcelable {
    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes only the value; a null is written as a null string, which createFromParcel reads back
     * as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

    companion object {
        // Android looks up CREATOR as a static field, which @JvmField provides.
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlacementDto> {
            override fun createFromParcel(parcel: Parcel) = PlacementDto(parcel.readString())

            override fun newArray(size: Int): Array<PlacementDto?> = arrayOfNulls(size)
        }
    }
}
