/*
 * Factory that builds a QuizPageViewModel from the story, page and session values it was given,
 * plus a loading manager and player from the controller's providers.
 */
package com.torsano.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.pager.StoryPageViewModel

internal class QuizViewModelFactory(
    private val component: QuizController,
    private val repository: StorytellerDataSource,
    private val quizArgs: StoryPageViewModel,
    private val storyId: String,
    private val pageId: String,
    private val sessionId: String,
    private val themeProvider: ScopeComponent,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read: every call builds a QuizPageViewModel and casts it unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other QuizController implementation makes this cast throw.
        val providers = (component as QuizControllerImpl).providers
        // Both provider get calls run again on each create, so values are fetched at creation
        // time, not at factory construction.
        return QuizPageViewModel(
            loadingManager = providers.loadingManagerProvider.get(),
            playbackMode = sessionId,
            dataSource = repository,
            storyViewModel = quizArgs,
            storyId = storyId,
            pageId = pageId, scope = themeProvider, storytellerPlayer = providers.playerProvider.get(),
        ) as T
    }
}
