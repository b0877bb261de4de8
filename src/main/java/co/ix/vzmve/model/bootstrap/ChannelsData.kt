/*
 * Parcels a list of ChannelDto plus an optional backend endpoint URI, writing the channel count
 * first so the reader knows how many nested ChannelDto records to consume before the trailing
 * string.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class ChannelsData(
    val channels: List<ChannelDto>,
    val backendEndpointUri: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.channels.count())
        // Each channel writes its fields inline into the same parcel, in list order; an empty list
        // writes only the count 0.
        this.channels.map { it.writeToParcel(parcel, 0) }
        parcel.writeString(this.backendEndpointUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelsData> {
        override fun createFromParcel(parcel: Parcel): ChannelsData {
            val channelsCnt = parcel.readInt()
            val channels =
                (0 until channelsCnt).map { ChannelDto.CREATOR.createFromParcel(parcel) }
            return ChannelsData(
                channels = channels,
                backendEndpointUri = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChannelsData?> {
            return arrayOfNulls(size)
        }
    }
}
