/*
 * Rebuilds a Quiz from a Parcel by reading its fields in a fixed order that must match how it was
 * written. Strings read with !! throw on null. Booleans are ints, where nonzero means true. The
 * nullable int is preceded by a flag where zero means null.
 */
package com.torsano.quiz2

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.quiz.QuizAnswer

internal class QuizCreator : Parcelable.Creator<Quiz> {
    override fun createFromParcel(parcel: Parcel): Quiz = Quiz(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<QuizAnswer>(size).apply {
                repeat(size) {
                    add(QuizAnswer.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt(),
        parcel.readInt().let { size ->
            LinkedHashSet<String>(size).apply {
                repeat(size) {
                    add(parcel.readString()!!)
                }
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun newArray(size: Int): Array<Quiz?> = arrayOfNulls(size)
}
