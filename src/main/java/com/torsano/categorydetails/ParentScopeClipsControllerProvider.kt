package com.torsano.categorydetails

import com.torsano.ui.list.clips.StorytellerClipsController
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

/** The clips controller of the scope the activity was opened from. */
internal class ParentScopeClipsControllerProvider(private val activity: ClipCategoryDetailsActivity) :
    () -> StorytellerClipsController {
    override fun invoke(): StorytellerClipsController =
        activity.clipsControllerManager.existingControllerOf(activity.parentScopeId)
}
