package com.torsano.polls

import android.os.Parcel
import android.os.Parcelable

/** A poll on a story page: its question, background image and options, open until [expiresAt]. */
data class Poll(
    val title: String?,
    val id: String,
    val question: String?,
    val background: String?,
    val options: List<PollAnswer>,
    val isActive: Boolean = true,
    val expiresAt: String? = null,
    val selectedAnswer: String? = null,
    /** Whether the poll stands on an ad page (the poll page's view model sets it from Page.isAd; not parcelled). */
    val onAdPage: Boolean = false,
) : Parcelable {
    /** The options under the name the status repository reads them. */
    val answers: List<PollAnswer> get() = options

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeString(question)
        parcel.writeString(background)
        parcel.writeTypedList(options)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(expiresAt)
        parcel.writeString(selectedAnswer)
    }

    companion object {
        /** The poll of a page that holds none. */
        @JvmField
        val EMPTY = Poll(null, "", null, null, emptyList())

        @JvmField
        val CREATOR = object : Parcelable.Creator<Poll> {
            override fun createFromParcel(parcel: Parcel) = Poll(
                parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString(),
                parcel.createTypedArrayList(PollAnswer.CREATOR)!!, parcel.readInt() != 0, parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<Poll?> = arrayOfNulls(size)
        }
    }

    /** A poll of two options or fewer, which the poll page lays out in its short form. */
    val isShort: Boolean get() = options.size <= 2

    /** An ad's poll, drawn over the story's play card instead of its own background. */
    fun isAd(): Boolean = onAdPage
}

/** One option of a [Poll] with the votes it has. */
data class PollAnswer(val id: String, val voteCount: Int, val title: String, val imageUrl: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(voteCount)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PollAnswer> {
            override fun createFromParcel(parcel: Parcel) =
                PollAnswer(parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int): Array<PollAnswer?> = arrayOfNulls(size)
        }
    }
}
