/*
 * Parcelable list item that exposes the view type number delegates match on.
 */
package co.ix.vzmve.delegate

import android.os.Parcelable

interface DelegateItem : Parcelable {
    val delegateViewType: Int
}
