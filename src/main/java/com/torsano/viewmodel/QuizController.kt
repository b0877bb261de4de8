package com.torsano.viewmodel

import com.torsano.loading.LoadingManager
import com.torsano.playerui.StorytellerPlayerBase
import javax.inject.Provider

/**
 * The graph's factory for quiz page view models (StorytellerComponent.quizControllerFactory);
 * QuizViewModelFactory builds each QuizPageViewModel from the providers it holds.
 */
interface QuizController

/** The singletons a quiz page view model takes from the graph. */
internal class QuizControllerDelegate(
    val loadingManagerProvider: Provider<LoadingManager>,
    val playerProvider: Provider<StorytellerPlayerBase>,
)

internal class QuizControllerImpl(val providers: QuizControllerDelegate) : QuizController
