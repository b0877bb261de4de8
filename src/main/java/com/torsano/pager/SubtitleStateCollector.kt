package com.torsano.pager

import androidx.core.view.isVisible

/** Shows the page view model's subtitle under the story title; a blank one hides the line. */
internal class SubtitleStateCollector(private val fragment: StoryFragment) : suspend (String) -> Unit {

    override suspend fun invoke(subtitle: String) {
        val view = fragment.binding?.headerSubTitle ?: return
        view.text = subtitle
        view.isVisible = subtitle.isNotBlank()
    }
}
