/*
 * Bundles optional in-stadium and out-of-stadium playout delays and an optional Bitrates block,
 * parcelling each behind a presence int so null values survive the round trip.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable
import co.ix.vzmve.model.bootstrap.bitrate.Bitrates

data class PlaybackConfig(
    val inStadium: PlayoutDelay? = null,
    val outOfStadium: PlayoutDelay? = null,
    val bitrates: Bitrates? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field writes only 0; a present one writes 1 followed by its own parcel data, so
        // the reader checks the marker before handing off to that type's CREATOR.
        if (inStadium != null) {
            parcel.writeInt(1)
            inStadium.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (outOfStadium != null) {
            parcel.writeInt(1)
            outOfStadium.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (bitrates != null) {
            parcel.writeInt(1)
            bitrates.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaybackConfig> {
        override fun createFromParcel(parcel: Parcel): PlaybackConfig {
            return PlaybackConfig(
                    inStadium = if(parcel.readInt() != 0) PlayoutDelay.CREATOR.createFromParcel(parcel) else null,
                    outOfStadium = if(parcel.readInt() != 0) PlayoutDelay.CREATOR.createFromParcel(parcel) else null,
                    bitrates = if(parcel.readInt() != 0) Bitrates.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PlaybackConfig?> {
            return arrayOfNulls(size)
        }
    }
}
