/*
 * Defines the kinds of embedded clips page as a sealed hierarchy that can be written to and
 * restored from a Parcel. Each variant writes exactly one int. The two data classes store their
 * single Boolean as 1 or 0. The singleton writes a fixed 1, which its creator reads back and
 * discards.
 */
package com.torsano.ui.compose.embedded

import android.os.Parcel
import android.os.Parcelable

sealed class EmbeddedClipsPageType : Parcelable {
    data class ForYou(
        val isInsideSwitcher: Boolean = false
    ) : EmbeddedClipsPageType() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isInsideSwitcher) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ForYou> {
            /**
             * Any nonzero int reads back as true, so a written 1 restores true and 0 restores
             * false.
             */
            override fun createFromParcel(parcel: Parcel) = ForYou(parcel.readInt() != 0)
            override fun newArray(size: Int): Array<ForYou?> = arrayOfNulls(size)
        }
    }

    data class FollowableCategories(
        val isForYou: Boolean
    ) : EmbeddedClipsPageType() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isForYou) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<FollowableCategories> {
            override fun createFromParcel(parcel: Parcel) = FollowableCategories(parcel.readInt() != 0)
            override fun newArray(size: Int): Array<FollowableCategories?> = arrayOfNulls(size)
        }
    }

    object Following : EmbeddedClipsPageType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Following> = object : Parcelable.Creator<Following> {
            override fun createFromParcel(parcel: Parcel): Following {
                // Reading the placeholder int advances the parcel past what writeToParcel wrote,
                // so later values in the same parcel stay aligned.
                parcel.readInt()
                return Following
            }

            override fun newArray(size: Int): Array<Following?> {
                return arrayOfNulls(size)
            }
        }
    }
}
