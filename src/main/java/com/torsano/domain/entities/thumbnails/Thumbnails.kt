/*
 * Holds a story's or clip's thumbnail URLs by size, resolves a requested size to the nearest one
 * present, and travels through a Parcel as three nullable strings.
 */
package com.torsano.domain.entities.thumbnails

import android.os.Parcel
import android.os.Parcelable
import com.torsano.thumbnail.ThumbnailsCreator

/** A story's or clip's thumbnail in three sizes; a missing size falls back to the next one. */
data class Thumbnails(val small: String?, val medium: String?, val large: String?) : Parcelable {

    /**
     * For example, with only small set, a LARGE request returns small; with all three null, as in
     * EMPTY, any request returns null.
     */
    fun getThumbnail(size: ThumbnailSize): String? = when (size) {
        ThumbnailSize.SMALL -> small ?: medium ?: large
        ThumbnailSize.MEDIUM -> medium ?: large ?: small
        ThumbnailSize.LARGE -> large ?: medium ?: small
    }

    override fun describeContents(): Int = 0

    /**
     * The creator must read the strings back in this same order, or sizes get swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(small)
        parcel.writeString(medium)
        parcel.writeString(large)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Thumbnails> = ThumbnailsCreator()

        @JvmField
        val EMPTY = Thumbnails(null, null, null)
    }
}

enum class ThumbnailSize { SMALL, MEDIUM, LARGE }
