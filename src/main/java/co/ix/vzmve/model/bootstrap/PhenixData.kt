/*
 * Groups the in-stadium and out-of-stadium channel sets, parcels them back to back, and picks one
 * of them from the user's venue setting.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable
import co.ix.vzmve.settings.VmcUserSettings

data class PhenixData(
    val inStadium: ChannelsData,
    val outOfStadium: ChannelsData
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No length prefix or presence flag separates the two blocks, so the reader must read
        // inStadium before outOfStadium, exactly as written here.
        this.inStadium.writeToParcel(parcel, 0)
        this.outOfStadium.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhenixData> {
        override fun createFromParcel(parcel: Parcel): PhenixData {
            return PhenixData(
                inStadium = ChannelsData.CREATOR.createFromParcel(parcel),
                outOfStadium = ChannelsData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PhenixData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Chooses inStadium when userSettings.isInVenue is true, otherwise outOfStadium.
 */
fun PhenixData.channelsDataDependingOnUserLocation(
    userSettings: VmcUserSettings
): ChannelsData {

    return if (userSettings.isInVenue) inStadium else outOfStadium

}
