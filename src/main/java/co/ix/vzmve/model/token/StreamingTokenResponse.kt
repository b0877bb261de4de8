/*
 * Parcelable holder for a streaming token, an optional video-only token, a channel alias and an
 * expiry, written and read in declaration order.
 */
package co.ix.vzmve.model.token

import android.os.Parcel
import android.os.Parcelable

data class StreamingTokenResponse(
    val streamingToken: String,
    val videoOnlyStreamingToken: String?,
    val channelAlias: String,
    val expiresAt: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamingToken)
        parcel.writeString(videoOnlyStreamingToken)
        parcel.writeString(channelAlias)
        parcel.writeLong(expiresAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreamingTokenResponse> {
        /**
         * Reads must follow writeToParcel's order exactly. The two non-null strings are asserted
         * with !!, so a parcel holding null there throws instead of building an object.
         */
        override fun createFromParcel(parcel: Parcel): StreamingTokenResponse =
            StreamingTokenResponse(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<StreamingTokenResponse?> = arrayOfNulls(size)
    }
}
