/*
 * Holds replay settings: a load timeout in seconds and a count of cached replays. Both are
 * parcelled as a float then an int. loadTimeoutInMillis is computed on each access and is neither
 * stored nor parcelled.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable
import co.ix.vzmve.extension.secondsToMillis

data class ReplayConfig(
    val loadTimeout: Float,
    val numberOfCachedReplays: Int
) : Parcelable {

    // loadTimeout is given in seconds
    val loadTimeoutInMillis: Long
        get() = loadTimeout.secondsToMillis()

    /**
     * Must read the float before the int, mirroring writeToParcel, or both values are misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(loadTimeout)
        parcel.writeInt(numberOfCachedReplays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReplayConfig> {
        override fun createFromParcel(parcel: Parcel): ReplayConfig {
            return ReplayConfig(parcel)
        }

        override fun newArray(size: Int): Array<ReplayConfig?> {
            return arrayOfNulls(size)
        }
    }
}
