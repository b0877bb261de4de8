/*
 * Holds optional bitrate settings for four sections and flattens them into an Android Parcel. Each
 * section is written as a presence int, then that section's own encoding when present, in the
 * order hero, fullscreen, thumbnails, background, and CREATOR reads them back in the same order.
 */
package co.ix.vzmve.model.bootstrap.bitrate

import android.os.Parcel
import android.os.Parcelable

class Bitrates(
    val hero : SectionBitrate? = null,
    val fullscreen: SectionBitrate? = null,
    val thumbnails: SectionBitrate? = null,
    val background: SectionBitrate? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Inside run the receiver is the SectionBitrate, so this calls the section's own
        // writeToParcel. Its Unit result is non-null, so the elvis branch runs only when hero is
        // null.
        hero?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        fullscreen?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        thumbnails?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        background?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bitrates> {
        /**
         * A 0 flag gives null and reads nothing more. If hero is absent and fullscreen is present,
         * the parcel reads 0, then 1 followed by fullscreen's fields.
         */
        override fun createFromParcel(parcel: Parcel) = Bitrates(
            if (parcel.readInt() != 0) SectionBitrate.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) SectionBitrate.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) SectionBitrate.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) SectionBitrate.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<Bitrates?> = arrayOfNulls(size)
    }
}
