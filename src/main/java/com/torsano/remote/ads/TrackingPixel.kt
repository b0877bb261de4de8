/*
 * Parcels a tracking pixel as two strings, the event type's constant name and then the URL, and
 * reads them back in that order.
 */
package com.torsano.remote.ads

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.UserActivity

/** An ad's tracking URL, called when the user activity of [type] happens on it. */
data class TrackingPixel(val type: UserActivity.EventType, val url: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is written as its constant name, which createFromParcel turns back with
        // valueOf.
        parcel.writeString(type.name)
        parcel.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingPixel> {
            // An unknown name makes valueOf throw, and a null string fails the !! check.
            override fun createFromParcel(parcel: Parcel) =
                TrackingPixel(UserActivity.EventType.valueOf(parcel.readString()!!), parcel.readString()!!)

            override fun newArray(size: Int): Array<TrackingPixel?> = arrayOfNulls(size)
        }
    }
}
