package com.torsano.stories

import com.torsano.api.EngagementApi
import com.torsano.remote.dtos.PollDto
import com.torsano.remote.dtos.TriviaQuizDto
import com.torsano.ui.list.StoryListData
import kotlinx.coroutines.flow.MutableStateFlow

/** The polls that a story row's poll pages name. */
internal class PollDtoRepository(private val api: EngagementApi) {
    suspend fun getPolls(ids: Set<String>): List<PollDto> = api.getPolls(ids.joinToString(","))
}

/** The trivia quizzes that a story row's quiz pages name. */
internal class QuizDtoRepository(private val api: EngagementApi) {
    suspend fun getQuizzes(ids: Set<String>): List<TriviaQuizDto> = api.getQuizzes(ids.joinToString(","))
}

/** The story list a scope's rows show, as StoryListRepository last published it. */
internal class StoriesListRepository {
    val storyListData = MutableStateFlow(StoryListData.DEFAULT)
}
