package com.torsano.weblink

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.torsano.ui.link.LinkActivity

/** Shows the page's title, its host under it, and the load progress until the page is complete. */
class StateObserverFactory(private val activity: LinkActivity) : () -> Observer<LinkState> {
    override fun invoke(): Observer<LinkState> = Observer { state ->
        with(activity.binding) {
            storytellerLinkTitle.text = state.title
            storytellerLinkSubTitle.text = Uri.parse(state.url).host ?: state.url
            storytellerLinkProgressBar.progress = state.progress
            storytellerLinkProgressBar.visibility = if (state.progress < 100) View.VISIBLE else View.GONE
        }
    }
}
