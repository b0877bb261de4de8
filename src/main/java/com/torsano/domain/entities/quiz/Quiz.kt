package com.torsano.domain.entities.quiz

import android.os.Parcel
import android.os.Parcelable
import com.torsano.quiz2.QuizCreator

/**
 * One question of a trivia quiz as a page shows it ([isPlaceholder] when the page's question wasn't
 * returned; [questions] then holds every question id), or the quiz's summary page ([isSummary]).
 */
data class Quiz(
    val questionId: String?,
    val topic: String,
    val quizId: String,
    val isPlaceholder: Boolean,
    val question: String,
    val trackId: String,
    val number: Int? = null,
    val answers: List<QuizAnswer>,
    val count: Int,
    val questions: Set<String> = emptySet(),
    val isSummary: Boolean = false,
    val isLastQuestion: Boolean = false,
    val hasAnswer: Boolean = false,
    val showResults: Boolean = false,
    /** The image shown behind the question, as a poll's background (the quiz feed sends none yet). */
    val background: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId.orEmpty())
        parcel.writeString(topic)
        parcel.writeString(quizId)
        parcel.writeInt(if (isPlaceholder) 1 else 0)
        parcel.writeString(question)
        parcel.writeString(trackId)
        if (number == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(number) }
        parcel.writeInt(answers.size)
        answers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(count)
        parcel.writeInt(questions.size)
        questions.forEach { parcel.writeString(it) }
        parcel.writeInt(if (isSummary) 1 else 0)
        parcel.writeInt(if (isLastQuestion) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = QuizCreator()

        /** The quiz of a page that holds none. */
        @JvmField
        val EMPTY = Quiz(null, "", "", false, "", "", null, emptyList(), 0)
    }
}

/** One answer of a quiz question. */
data class QuizAnswer(
    val id: String,
    val isCorrect: Boolean?,
    val answer: String,
    val isSelected: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isCorrect == null) -1 else if (isCorrect) 1 else 0)
        parcel.writeString(answer)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuizAnswer> {
            override fun createFromParcel(parcel: Parcel) =
                QuizAnswer(parcel.readString()!!, parcel.readInt().let { if (it < 0) null else it != 0 }, parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<QuizAnswer?> = arrayOfNulls(size)
        }
    }
}
