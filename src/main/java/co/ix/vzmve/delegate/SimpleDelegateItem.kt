/*
 * Parcelable item that holds only a view type number, used to place a static layout row in a list.
 */
package co.ix.vzmve.delegate

import android.os.Parcel
import android.os.Parcelable

data class SimpleDelegateItem(
        override val delegateViewType: Int
) : SimpleDelegateItemInt {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This single int is the whole parcel, read back by createFromParcel in the same order.
        parcel.writeInt(delegateViewType)
    }

    companion object CREATOR : Parcelable.Creator<SimpleDelegateItem> {
        override fun createFromParcel(parcel: Parcel): SimpleDelegateItem {
            return SimpleDelegateItem(parcel.readInt())
        }

        override fun newArray(size: Int): Array<SimpleDelegateItem?> {
            return arrayOfNulls(size)
        }
    }

}
