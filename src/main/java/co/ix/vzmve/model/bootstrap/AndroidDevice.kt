/*
 * Parcelable device entry whose writeToParcel and createFromParcel both handle manufacturer first
 * and then model, so the two methods must keep the same order.
 */
package co.ix.vzmve.model.bootstrap

import android.os.Parcel
import android.os.Parcelable

data class AndroidDevice(
    val manufacturer: String? = null,
    val model: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(manufacturer)
        parcel.writeString(model)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AndroidDevice> {
        override fun createFromParcel(parcel: Parcel): AndroidDevice =
            AndroidDevice(parcel.readString(), parcel.readString()!!)

        override fun newArray(size: Int): Array<AndroidDevice?> = arrayOfNulls(size)
    }
}
