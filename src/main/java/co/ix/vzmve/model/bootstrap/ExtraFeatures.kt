/*
 * Holds three optional feature flags, parcels each as a presence int followed by the value, and
 * offers extension checks that treat a missing object or a null flag as disabled.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class ExtraFeatures(val gameClock: Boolean? = false,
                         val portal: Boolean? = false,
                         val competitorWifiPopUp: Boolean? = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each flag takes one int when null (0) and two ints when set, 1 then the value: true
        // writes 1,1 and false writes 1,0.
        if (gameClock != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (gameClock) 1 else 0)
        } else parcel.writeInt(0)

        if (portal != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (portal) 1 else 0)
        } else parcel.writeInt(0)

        if (competitorWifiPopUp != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (competitorWifiPopUp) 1 else 0)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraFeatures> {
        override fun createFromParcel(parcel: Parcel): ExtraFeatures {
            return ExtraFeatures(
                    gameClock = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    portal = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    competitorWifiPopUp = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ExtraFeatures?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Returns true only when the receiver is non-null and gameClock is true; the portal and Wi-Fi
 * pop-up checks below follow the same rule.
 */
fun ExtraFeatures?.isGameClockEnabled(): Boolean {
    this?.let {
        return it.gameClock != null && it.gameClock
    }
    return false
}

fun ExtraFeatures?.isPortalEnabled(): Boolean {
    this?.let {
        return it.portal != null && it.portal
    }
    return false
}

fun ExtraFeatures?.isCompetitorWifiPopUpEnabled(): Boolean {
    this?.let {
        return it.competitorWifiPopUp != null && it.competitorWifiPopUp
    }
    return false
}
