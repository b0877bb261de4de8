/*
 * Stat holds a titled value with an optional second value and units. It is parcelled as four
 * strings in a fixed order, and Replay writes these records inline within its own parcel.
 */
package co.ix.vzmve.model

import android.os.Parcel
import android.os.Parcelable

data class Stat(val title: String,
                val value: String,
                val secondValue: String? = null,
                val units: String? = null) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<Stat> {
        override fun createFromParcel(parcel: Parcel): Stat {
            // title and value are non-null, so a null string at either position makes this throw.
            val title = parcel.readString()!!
            val value = parcel.readString()!!
            val secondValue = parcel.readString()
            val units = parcel.readString()

            return Stat(title, value, secondValue, units)
        }

        override fun newArray(size: Int): Array<Stat?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel exactly. Because Stats sit inside a Replay
     * parcel, any mismatch would shift every field that follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeString(secondValue)
        parcel.writeString(units)
    }
}
