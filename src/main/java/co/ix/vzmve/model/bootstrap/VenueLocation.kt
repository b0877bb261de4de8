/*
 * Holds a venue's latitude, longitude and radius, plus optional venue and arena names. The three
 * doubles are parcelled first and then the two strings, in a fixed order shared by the writer and
 * the Parcel constructor.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class VenueLocation(val latitude: Double,
                         val longitude: Double,
                         val radius: Double,
                         val venue: String? = null,
                         val arena: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(radius)
        // writeString accepts null and readString returns it, so the optional names need no
        // separate presence marker, unlike nullable primitive fields.
        parcel.writeString(venue)
        parcel.writeString(arena)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VenueLocation> {
        override fun createFromParcel(parcel: Parcel): VenueLocation {
            return VenueLocation(parcel)
        }

        override fun newArray(size: Int): Array<VenueLocation?> {
            return arrayOfNulls(size)
        }
    }
}
