package com.torsano.pager

import com.torsano.activity.BrowserLauncher
import com.torsano.activity.ClipEvent
import com.torsano.activity.LinkEvent

/** The story pager's events as StoryFragment sees them: an in-app link (StoryPageViewModel.performAction) opens in the SDK's web screen. */
internal class InAppLinkEventCollector(private val fragment: StoryFragment) : suspend (ClipEvent) -> Unit {

    override suspend fun invoke(event: ClipEvent) {
        if (event is LinkEvent && event.openInApp) {
            BrowserLauncher(fragment.requireContext()).openUrl(event.url, fragment.storyScopeId)
        }
    }
}
