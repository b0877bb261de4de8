/*
 * Groups what a poll view is given (host frame, view model, theme, lifecycle scope, vote service
 * and an optional voteRepository) and creates an inflater once from the host's context.
 */
package com.torsano.pollview

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.focus.KeyboardFocusManager
import com.torsano.settings.ThemeProvider
import com.torsano.stories.InMemoryVoteService
import com.torsano.viewmodel.CountersHolder

internal class PollViewParams(
    val host: FrameLayout,
    pollViewModel: CountersHolder,
    val themeHolder: ThemeProvider,
    val viewCoroutineScope: LifecycleCoroutineScope,
    val inMemoryVoteService: InMemoryVoteService,
    val voteRepository: KeyboardFocusManager?,
) {
    val layoutInflater = LayoutInflater.from(host.context)
    /**
     * Exposed as a property here because the constructor takes it as a plain parameter.
     */
    val pollViewModel = pollViewModel
}
