/*
 * Parcelable configuration bundle in which writeToParcel and createFromParcel share one sequential
 * layout over a Parcel. Each field is appended in declaration order, and nested config objects
 * delegate to their own parcel methods. Nullable objects and Booleans carry a leading 1 or 0
 * presence int. The reader consumes the same stream by position, so any change to a field must
 * update both methods in step.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills phenixData from the JSON key "phenix"; allowAllCarriers and isSuperfanGame default to
 * false, not null.
 */
data class Bootstrap(
    @SerializedName("phenix")
    val phenixData: PhenixData,
    val androidDevices: List<AndroidDevice>?,
    val extraFeatures: ExtraFeatures?,
    val refreshIntervals: RefreshIntervals,
    val carriers: List<String>?,
    val replayConfig: ReplayConfig?,
    val allowAllCarriers: Boolean? = false,
    val location: VenueLocation? = null,
    val speedTest: String? = null,
    val swagShopUrl: String? = null,
    val playbackConfig: PlaybackConfig? = null,
    val isSuperfanGame: Boolean? = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        phenixData.writeToParcel(dest, 0)
        // The device list is written as a presence flag, the size, then each device: two devices
        // give 1, 2, device, device, while null gives a single 0.
        if (null != androidDevices) {
            dest.writeInt(1)
            dest.writeInt(androidDevices.size)
            androidDevices.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (null != extraFeatures) {
            dest.writeInt(1)
            extraFeatures.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        refreshIntervals.writeToParcel(dest, 0)
        // Parcel.writeStringList encodes a null list itself, so carriers needs no flag;
        // createStringArrayList reads it back.
        dest.writeStringList(carriers)

        if (null != replayConfig) {
            dest.writeInt(1)
            replayConfig.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // A nullable Boolean takes two ints, presence then value: false writes 1, 0, true writes
        // 1, 1, and null writes a single 0.
        if (allowAllCarriers != null) {
            dest.writeInt(1)
            dest.writeInt(if (allowAllCarriers) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (null != location) {
            dest.writeInt(1)
            location.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // writeString also handles null, so these strings carry no flag.
        dest.writeString(speedTest)
        dest.writeString(swagShopUrl)

        if (null != playbackConfig) {
            dest.writeInt(1)
            playbackConfig.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

    if (isSuperfanGame != null) {
        dest.writeInt(1)
        dest.writeInt(if (isSuperfanGame) 1 else 0)
    } else {
        dest.writeInt(0)
    }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Bootstrap> {
        /**
         * Arguments evaluate left to right, and each one consumes the parcel in the exact order
         * writeToParcel produced.
         */
        @Suppress("ComplexMethod")
        override fun createFromParcel(parcel: Parcel): Bootstrap =
            Bootstrap(
                PhenixData.createFromParcel(parcel),
                if (parcel.readInt() != 0) {
                    // Counts down from the stored size; a size of 0 yields an empty list, not
                    // null.
                    val size = parcel.readInt()
                    val list = ArrayList<AndroidDevice>(size)
                    var count = size
                    while (count != 0) {
                        list.add(AndroidDevice.createFromParcel(parcel))
                        count--
                    }
                    list
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    ExtraFeatures.createFromParcel(parcel)
                } else {
                    null
                },
                RefreshIntervals.createFromParcel(parcel),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) {
                    ReplayConfig.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    VenueLocation.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    PlaybackConfig.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // The second int is the value, and any nonzero value reads as true.
                    parcel.readInt() != 0
                } else {
                    null
                }
            )

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<Bootstrap?> = arrayOfNulls(size)
    }
}
