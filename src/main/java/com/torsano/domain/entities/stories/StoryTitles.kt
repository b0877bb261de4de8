package com.torsano.domain.entities.stories

import android.os.Parcel
import android.os.Parcelable
import com.torsano.feed.StoryTitlesCreator

/** A story's titles: the internal name, and the long and short titles shown in rows and the player. */
data class StoryTitles(val internal: String, val longDisplay: String?, val shortDisplay: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(internal)
        parcel.writeString(longDisplay)
        parcel.writeString(shortDisplay)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryTitles> = StoryTitlesCreator()
    }
}
