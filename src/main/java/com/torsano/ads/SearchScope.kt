/*
 * Carries an optional search input, an optional stories flag and a collection id across a Parcel.
 * Each nullable field is written as a 0/1 presence int followed by its value only when present.
 * The parcel constructor reads them back in the same order, so writeToParcel and the constructor
 * must change together.
 */
package com.torsano.ads

import android.os.Parcel
import android.os.Parcelable
import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams

data class SearchScope(
    val searchInput: SearchInput? = null,
    val isForStories: Boolean? = null,
    val collectionId: String = "",
) : ScopeId(), Parcelable {
    constructor(parcel: Parcel) : this(
        searchInput = parcel.run {
            // A 0 presence marker means no SearchInput was written; otherwise the query string and
            // the params' own parcel data follow.
            val flag = readInt()
            if (flag == 0) {
                null
            } else {
                SearchInput(
                    query = readString().orEmpty(),
                    params = SearchParams.CREATOR.createFromParcel(this)
                )
            }
        },
        isForStories = parcel.run {
            val flag = readInt()
            if (flag == 0) {
                null
            } else {
                // The boolean travels as an int: 1 reads back as true, any other value as false.
                readInt() == 1
            }
        },
        collectionId = parcel.readString().orEmpty(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            val input = searchInput
            if (input == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(input.query)
                input.params.writeToParcel(this, flags)
            }
            val isStory = isForStories
            if (isStory == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isStory) 1 else 0)
            }

            writeString(collectionId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchScope> {
        override fun createFromParcel(parcel: Parcel): SearchScope {
            return SearchScope(parcel)
        }

        override fun newArray(size: Int): Array<SearchScope?> {
            return arrayOfNulls(size)
        }
    }
}
