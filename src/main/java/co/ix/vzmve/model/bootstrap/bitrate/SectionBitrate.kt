/*
 * Holds four optional Long bitrates for one section, split by live or replay and by the two groups
 * named in the fields, and parcels them. Each value is written as a presence int, 1 or 0, followed
 * by the Long only when present. createFromParcel reads the same pairs in the same field order.
 */
package co.ix.vzmve.model.bootstrap.bitrate

import android.os.Parcel
import android.os.Parcelable

data class SectionBitrate(
    val verizonLive : Long? = null,
    val verizonReplay: Long? = null,
    val nonVerizonLive: Long? = null,
    val nonVerizonReplay: Long? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The run block ends with writeLong, whose Unit result is non-null, so the elvis branch
        // fires only for a null value.
        verizonLive?.run {
            parcel.writeInt(1)
            parcel.writeLong(verizonLive)
        } ?: run {
            parcel.writeInt(0)
        }

        verizonReplay?.run {
            parcel.writeInt(1)
            parcel.writeLong(verizonReplay)
        } ?: run {
            parcel.writeInt(0)
        }

        nonVerizonLive?.run {
            parcel.writeInt(1)
            parcel.writeLong(nonVerizonLive)
        } ?: run {
            parcel.writeInt(0)
        }

        nonVerizonReplay?.run {
            parcel.writeInt(1)
            parcel.writeLong(nonVerizonReplay)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SectionBitrate> {
        /**
         * A 0 flag yields null without reading a Long, which keeps every later read aligned with
         * what was written.
         */
        override fun createFromParcel(parcel: Parcel): SectionBitrate {
            return SectionBitrate(
                if (parcel.readInt() != 0 ) parcel.readLong() else null,
                if (parcel.readInt() != 0 ) parcel.readLong() else null,
                if (parcel.readInt() != 0 ) parcel.readLong() else null,
                if (parcel.readInt() != 0 ) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<SectionBitrate?> = arrayOfNulls(size)
    }
}
