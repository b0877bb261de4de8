/*
 * Parcelable holder for an authentication token, its expiry as a Long and an optional pCastUri,
 * written and read in that field order.
 */
package co.ix.vzmve.model.token

import android.os.Parcel
import android.os.Parcelable

data class AuthenticationTokenResponse(
    val authenticationToken: String,
    val expiresAt: Long,
    val pCastUri: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authenticationToken)
        parcel.writeLong(expiresAt)
        parcel.writeString(pCastUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthenticationTokenResponse> {
        /**
         * The constructor requires a non-null token, so the first string read is asserted with !!.
         * pCastUri may come back null.
         */
        override fun createFromParcel(parcel: Parcel): AuthenticationTokenResponse =
            AuthenticationTokenResponse(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<AuthenticationTokenResponse?> = arrayOfNulls(size)
    }
}
