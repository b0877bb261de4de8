/*
 * Holds refresh intervals for big plays, game state and portal assets, and flattens them into a
 * Parcel. The two required ints go first, then the optional one behind an int presence marker.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class RefreshIntervals(val bigPlays: Int, val gameState: Int, val portalAssets: Int? = null) :
    Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. When the third int is 0,
     * portalAssets is null and no further int is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bigPlays)
        parcel.writeInt(gameState)
        if (portalAssets != null) {
            parcel.writeInt(1)
            parcel.writeInt(portalAssets)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RefreshIntervals> {
        override fun createFromParcel(parcel: Parcel): RefreshIntervals {
            return RefreshIntervals(parcel)
        }

        override fun newArray(size: Int): Array<RefreshIntervals?> {
            return arrayOfNulls(size)
        }
    }
}
