package com.torsano.pollview

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import com.torsano.activity.ButtonViews
import com.torsano.focus.KeyboardFocusManager
import com.torsano.settings.ThemeProvider
import com.torsano.stories.InMemoryVoteService
import com.torsano.viewmodel.CountersHolder
import com.torsano.viewmodel.StopPlaybackCollector
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows a poll's options in the page's overlay [host]; a tap on one is the user's vote, given to the poll
 * view model (which saves it in the user's status). Once voted the options show each one's percent of the
 * votes and can't be tapped again.
 */
internal class PollUiController(
    host: FrameLayout,
    uiMapper: PollViewHolder,
    pollViewModel: CountersHolder,
    themeHolder: ThemeProvider,
    viewCoroutineScope: CoroutineScope,
    inMemoryVoteService: InMemoryVoteService,
    private val focusManager: KeyboardFocusManager?,
) : PollViewBase(host, pollViewModel, themeHolder, viewCoroutineScope, uiMapper) {

    /** Fades the options in when they first show (start); ended when the start job completes. */
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { uiMapper.root.alpha = it.animatedValue as Float }
    }

    private var startJob: Job? = null

    init {
        setRootLayout(uiMapper.root)
        host.addView(uiMapper.root)
        uiMapper.root.visibility = View.INVISIBLE
        val options = pollViewModel.pollOptions
        uiMapper.containers.forEachIndexed { index, container ->
            val option = options.getOrNull(index)
            if (option == null) {
                // A poll shows at most four options; spare cards stay out.
                container.visibility = View.GONE
            } else {
                uiMapper.bindOption(uiMapper.answers[index], option)
                container.cardElevation = unvotedElevation
                focusManager?.addItem(ButtonViews.from(container))
                container.setOnClickListener { vote(index) }
            }
        }
        pollViewModel.isVoted.onEach(StopPlaybackCollector(this)).launchIn(viewCoroutineScope)
    }

    private fun vote(index: Int) {
        if (pollViewModel.isVoted.value) return
        pollViewModel.vote(index)
    }

    /** Shows or hides the options; the first time they show, they fade in. */
    fun showOptions(visible: Boolean) {
        uiMapper.root.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        if (visible && startJob == null) {
            startJob = viewCoroutineScope.launch(block = pollStartBlock(this)).also {
                it.invokeOnCompletion(pollCancelHandler(this))
            }
        }
    }

    /** Runs the options' fade-in, returning when it ends. */
    suspend fun start() = suspendCancellableCoroutine { continuation ->
        animator.doOnEnd { if (continuation.isActive) continuation.resume(Unit) }
        animator.start()
    }

    /** Once voted: the fade-in jumps to its end and the options are locked. */
    fun stopPlayback() {
        animator.end()
        setVoted(true)
        uiMapper.containers.forEach {
            it.setOnClickListener(null)
            it.isClickable = false
            it.cardElevation = votedElevation
        }
    }

    /** Shows each option's percent of the votes, in option order, as text and as a bar. */
    fun setResultsWithoutAnimation(percents: List<Int>) {
        percents.zip(uiMapper.answers).forEach { (percent, answer) ->
            answer.storytellerPollAnswerPercent.text = "$percent%"
            answer.storytellerPollAnswerPercent.visibility = View.VISIBLE
            answer.storytellerPollGuidelinePercent.setGuidelinePercent(percent / 100f)
            answer.storytellerPollProgressBar.visibility = View.VISIBLE
        }
    }
}
