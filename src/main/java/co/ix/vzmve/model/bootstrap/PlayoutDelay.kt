/*
 * Carries an optional playout delay and an optional adjust flag through Android Parcels. Each
 * field is written as an int presence marker (1 or 0), followed by its value only when it is
 * present. The Parcel constructor reads them back in the same order.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class PlayoutDelay(
    val playoutDelay: Float? = null,
    val adjustPhenixPlayoutDelay: Boolean? = false
) : Parcelable {

    /**
     * A 0 marker yields null without reading a value, which keeps the reads aligned with
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (playoutDelay != null) {
            parcel.writeInt(1)
            parcel.writeFloat(playoutDelay)
        } else {
            parcel.writeInt(0)
        }
        if (adjustPhenixPlayoutDelay != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int 1 or 0 after its marker, so false and null stay
            // distinct.
            parcel.writeInt(if (adjustPhenixPlayoutDelay) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayoutDelay> {
        override fun createFromParcel(parcel: Parcel): PlayoutDelay {
            return PlayoutDelay(parcel)
        }

        override fun newArray(size: Int): Array<PlayoutDelay?> {
            return arrayOfNulls(size)
        }
    }
}
