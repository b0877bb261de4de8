package com.torsano.categorydetails

import com.torsano.navigation.DismissScreen
import com.torsano.navigation.NavigationEvent
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

/** Closes the activity when the screen event bus dismisses the open screens. */
internal class ScreenEventsLambda(private val activity: ClipCategoryDetailsActivity) :
    suspend (NavigationEvent) -> Unit {
    override suspend fun invoke(event: NavigationEvent) {
        if (event is DismissScreen) activity.finish()
    }
}
