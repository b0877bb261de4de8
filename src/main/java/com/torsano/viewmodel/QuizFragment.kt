/*
 * Fragment that hosts a quiz page. At construction it injects its dependencies and declares lazy
 * lookups for the player, the pager, the IDs, the theme, the navigator and two view models; none
 * of them resolve until first read. The story view model lives in the store of the owner given by
 * ParentFragmentProvider. The quiz view model uses the owner from FragmentAccessLambda and its own
 * factory producer. While resumed, the fragment registers itself with the story navigator so that
 * a forward tap can start the quiz. onViewCreated builds the layout controller, inflates the
 * summary or the question layout, loads the background and starts collectors bound to the view
 * lifecycle.
 */
package com.torsano.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.poll.EngagementBinding as QuizFragmentBinding
import com.torsano.poll.QuestionBinding as QuizQuestionsBinding
import com.torsano.databinding.StorytellerQuizUiSummaryBinding
import com.torsano.di.ComponentHolder as Injection
import com.torsano.di.StorytellerComponent
import com.torsano.focus.KeyboardFocusManager
import com.torsano.settings.ThemeProvider
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.loading.ImageLoadListener
import com.torsano.loading.LoadingManager
import com.torsano.pager.StoryPageViewModel as StoryViewModel
import com.torsano.quiz.QuizLayoutController
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.NavigationCallback as NavigationInterceptor
import com.torsano.ads.StoryNavigator as NavigationInterceptorRegistry
import android.widget.FrameLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fragment to render an interactive quiz.
 */
internal class QuizFragment : Fragment(), NavigationInterceptor {

    /**
     * lateinit like the other injected fields: reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataSourceManager: ScopeContainerManager

    lateinit var quizController: QuizController

    lateinit var loadingManager: LoadingManager

    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! in this class relies on
     * running inside that window.
     */
    var binding: QuizFragmentBinding? = null

    /**
     * Assigned in onViewCreated, so it must not be read before the view has been created.
     */
    lateinit var quizUI: QuizLayoutController

    val storyPlayerLazy: Lazy<*>

    val pagerLazy: Lazy<*>

    val storyIdLazy: Lazy<*>

    val pageIdLazy: Lazy<*>

    val storyViewModelLazy: Lazy<StoryViewModel>

    val storyNavigator: Lazy<*>

    val storyAccessorLazy: Lazy<*>

    val uiStateLazy: Lazy<*>

    val navigationInterceptorLazy: Lazy<*>

    val quizViewModelLazy: Lazy<QuizPageViewModel>

    val imageLoaderLazy: Lazy<*>

    /**
     * Runs at construction, before any lifecycle callback; only the inject call does work here,
     * and each lazy waits for its first read.
     */
    init {
        (Injection.component() as StorytellerComponent).inject(this)
        storyPlayerLazy = lazy(StoryPlayerProvider(this))
        pagerLazy = lazy(PagerProvider(this))
        storyIdLazy = lazy(StoryIdArgument(this))
        pageIdLazy = lazy(PageIdArgument(this))
        val storyOwnerProducer = ParentFragmentProvider(this)
        // NONE mode does no locking, so this lazy must only be read from a single thread.
        val storyOwnerLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerLambda(storyOwnerProducer))
        // Keeping the story view model in that owner's store means the instance is shared with
        // anything else using that store; its factory comes from DefaultFactoryLambda.
        storyViewModelLazy = createViewModelLazy(
            StoryViewModel::class,
            ViewModelStoreLambda(storyOwnerLazy),
            CreationExtrasFetcher(storyOwnerLazy),
            DefaultFactoryLambda(this, storyOwnerLazy),
        )
        storyNavigator = lazy(StoryNavigatorProvider(this))
        storyAccessorLazy = lazy(QuizStoryProvider(this))
        uiStateLazy = lazy(PageScopeThemeProviderLookup(this))
        navigationInterceptorLazy = lazy(NavigationInterceptorProvider(this))
        val quizFactoryProducer = QuizViewModelFactoryProducer(this)
        val quizOwnerProducer = FragmentAccessLambda(this)
        val quizOwnerLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerLambda(quizOwnerProducer))
        // quizFactoryProducer supplies the factory that creates QuizPageViewModel the first time
        // quizViewModelLazy is read.
        quizViewModelLazy = createViewModelLazy(
            QuizPageViewModel::class,
            ViewModelStoreLambda(quizOwnerLazy),
            CreationExtrasFetcher(quizOwnerLazy),
            quizFactoryProducer,
        )
        // Its value is passed to QuizLayoutController as a nullable KeyboardFocusManager.
        imageLoaderLazy = lazy(QuizFocusManagerProvider(this))
    }

    fun getQuizViewModel(): QuizPageViewModel {
        return quizViewModelLazy.value
    }

    /**
     * Starts the quiz only when no answer is selected and the summary is not showing, and returns
     * true when it does. For example, while the summary is shown it returns false, so intercept
     * lets navigation proceed.
     */
    fun tryStart(): Boolean {
        if (!getQuizViewModel().isAnswerSelected() &&
            !getQuizViewModel().summary
        ) {
            getQuizViewModel().start()
            return true
        }
        return false
    }

    /** A tap onwards on an open question starts the quiz instead of leaving the page (StoryNavigator.moveNext). */
    override fun intercept(): Boolean = tryStart()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuizFragmentBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding!!.root
        return root
    }

    /**
     * After this point any binding!! call throws until onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the add in onResume, so only a resumed quiz receives navigation taps.
        val registry = navigationInterceptorLazy.value as NavigationInterceptorRegistry
        registry.listeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        val registry = navigationInterceptorLazy.value as NavigationInterceptorRegistry
        registry.listeners.add(this)
        // Runs on every resume, so the question is announced again each time the page returns to
        // the foreground.
        if (getQuizViewModel().isAccessibilityEnabled) {
            binding!!.root.announceForAccessibility("Quiz question: ${getQuizViewModel().quiz.question}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(getQuizViewModel())
        // The controller receives the view lifecycle scope, so its coroutines are cancelled when
        // the view is destroyed.
        val controller = QuizLayoutController(
            binding!!,
            getQuizViewModel(),
            uiStateLazy.value as ThemeProvider,
            viewLifecycleOwner.lifecycleScope,
            imageLoaderLazy.value as KeyboardFocusManager?,
        )
        quizUI = controller
        controller.onContinue = QuizEventListener(this)

        val ui = quizUI
        // Summary mode inflates the summary layout by hand into the overlay container and checks
        // its children; otherwise the question layout is inflated and attached directly.
        if (ui.quizViewModel.summary) {
            val inflater = ui.layoutInflater
            val host = ui.overlayContainer
            val summaryView = inflater.inflate(R.layout.storyteller_quiz_ui_summary, host, false)
            host.addView(summaryView)

            // Bind the summary layout; `id` holds the view that could not be found.
            var id = R.id.storyteller_guideline_quiz_left
            // Children are checked in order, and the first missing one ends the block with null.
            // For example, a missing share view leaves id at storyteller_quiz_share, and that name
            // is used in the exception message.
            val summaryBinding = run bind@{
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                id = R.id.storyteller_guideline_quiz_right
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                id = R.id.storyteller_quiz_final_score
                val finalScore = ViewBindings.findChildViewById<AppCompatTextView>(summaryView, id)
                    ?: return@bind null
                id = R.id.storyteller_quiz_share
                val share = ViewBindings.findChildViewById<AppCompatTextView>(summaryView, id)
                    ?: return@bind null
                id = R.id.storyteller_quiz_summary_bottom
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                id = R.id.storyteller_quiz_summary_score_bottom_guideline
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                id = R.id.storyteller_quiz_summary_score_top_guideline
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                id = R.id.storyteller_quiz_summary_share_container
                val shareContainer = ViewBindings.findChildViewById<CardView>(summaryView, id)
                    ?: return@bind null
                id = R.id.storyteller_quiz_summary_top
                if (ViewBindings.findChildViewById<Guideline>(summaryView, id) == null) return@bind null
                // The binding keeps only the root and three children; the guidelines are checked
                // for presence and not kept.
                StorytellerQuizUiSummaryBinding(summaryView as ConstraintLayout, finalScore, share, shareContainer)
            } ?: throw NullPointerException(
                "Missing required view with ID: " + summaryView.resources.getResourceName(id)
            )
            ui.summaryBinding = summaryBinding
        } else {
            ui.questionBinding = QuizQuestionsBinding.inflate(ui.layoutInflater, ui.overlayContainer, true)
        }
        // Called after either binding has been set, so it has to follow the branch above.
        ui.refreshQuiz()

        // Collectors launched in the view lifecycle scope stop in onDestroyView and start again
        // with the next onViewCreated.
        getQuizViewModel().stateFlow
            .onEach(QuizStateCollector(this))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Load the background into the image view.
        val quizToRender: Quiz = getQuizViewModel().quiz
        val backgroundImage: AppCompatImageView = binding!!.storytellerEngagementBackgroundImage

        // ImageLoadSuccessLambda receives the success callback and OnBackgroundLoadFailed the
        // failure callback for the background load.
        val imageLoaderCallback = ImageLoadListener(
            ImageLoadSuccessLambda(this),
            OnBackgroundLoadFailed(this),
        )

        loadingManager.loadImage(
            backgroundImage,
            quizToRender.background,
            imageLoaderCallback,
        )

        // resultFlow and selectedAnswer may be null; when one is null, its collector is never
        // started.
        getQuizViewModel().resultFlow
            ?.onEach(ResultCollector(this))
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        getQuizViewModel().selectedAnswer
            ?.onEach(SelectionCollector(this))
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        getQuizViewModel().timeoutEvents
            .onEach(TimeoutCollector(this))
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object
}
