/*
 * Carries one channel entry across Android Parcel boundaries: writeToParcel writes its four fields
 * in a fixed order, and CREATOR reads them back in that same order.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class ChannelDto(
    val isBroadcast: Boolean,
    val alias: String,
    val title: String,
    val order: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag travels as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isBroadcast) 1 else 0)
        parcel.writeString(alias)
        parcel.writeString(title)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelDto> {
        override fun createFromParcel(parcel: Parcel): ChannelDto {
            return ChannelDto(
                isBroadcast = parcel.readInt() != 0,
                alias = parcel.readString()!!,
                title = parcel.readString()!!,
                order = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChannelDto?> {
            return arrayOfNulls(size)
        }
    }
}
