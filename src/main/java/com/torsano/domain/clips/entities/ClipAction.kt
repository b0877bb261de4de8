package com.torsano.domain.clips.entities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * What tapping a clip's or category's action does: open [url] in the in-app browser, outside the
 * app, or as a deep link (the order of [Type] is the order ClipViewModel.handleAction branches on).
 */
@Serializable
data class ClipAction(val type: Type, val url: String?, val text: String? = null) : Parcelable {
    @Serializable
    enum class Type { IN_APP, WEB, DEEP_LINK, STORE }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.ordinal)
        parcel.writeString(url)
        parcel.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClipAction> {
            override fun createFromParcel(parcel: Parcel) =
                ClipAction(Type.values()[parcel.readInt()], parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<ClipAction?> = arrayOfNulls(size)
        }
    }
}
