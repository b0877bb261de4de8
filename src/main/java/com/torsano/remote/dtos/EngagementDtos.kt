package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

/** A poll of a story page as the engagement API returns it. */
@Serializable
data class PollDto(
    val id: String,
    val title: String? = null,
    val question: String? = null,
    val imageUrl: String? = null,
    val answers: List<PollAnswerDto> = emptyList(),
    val isActive: Boolean = true,
    val expiresAt: String? = null,
)

@Serializable
data class PollAnswerDto(
    val id: String? = null,
    val voteCount: Int = 0,
    val title: String? = null,
    val imageUrl: String? = null,
)

/** A trivia quiz; each quiz page names the quiz by [engagementUnitId] and its question by id. */
@Serializable
data class TriviaQuizDto(
    val id: String,
    val engagementUnitId: String? = null,
    val title: String? = null,
    val questions: List<TriviaQuestionDto>? = null,
)

@Serializable
data class TriviaQuestionDto(
    val id: String,
    val text: String? = null,
    val number: Int? = null,
    val answers: List<TriviaAnswerDto>? = null,
)

@Serializable
data class TriviaAnswerDto(
    val id: String,
    val isCorrect: Boolean? = null,
    val text: String? = null,
)
