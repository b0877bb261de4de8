/*
 * Base for poll views that keeps the host frame, counters view model, theme provider, scope and
 * view holder, and derives an inflater and two container elevations from the host's context. The
 * voted flag starts from the view model's isVoted value and then changes only through setVoted.
 */
package com.torsano.pollview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsano.R
import com.torsano.settings.ThemeProvider
import com.torsano.viewmodel.CountersHolder
import kotlinx.coroutines.CoroutineScope

internal abstract class PollViewBase(
    val host: FrameLayout,
    val pollViewModel: CountersHolder,
    val themeHolder: ThemeProvider,
    val viewCoroutineScope: CoroutineScope,
    val uiMapper: PollViewHolder,
) {
    private val layoutInflater = LayoutInflater.from(host.context)
    /**
     * Unset until setRootLayout runs, and reading it before then throws.
     */
    private lateinit var rootLayout: ConstraintLayout
    private val context: Context = host.context
    private var voted: Boolean = pollViewModel.isVoted.value
    val votedElevation =
        context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_voted)
    val unvotedElevation =
        context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_unvoted)

    fun setRootLayout(layout: ConstraintLayout) {
        rootLayout =layout
    }

    fun getContext() = context

    fun setVoted(value:Boolean){
        voted = value
    }
}
