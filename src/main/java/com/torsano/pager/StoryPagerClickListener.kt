package com.torsano.pager

import android.view.View

/** A click on the story's player actions shares the current page (ClipsToggleAction). */
internal class StoryPagerClickListener(private val fragment: StoryFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        ClipsToggleAction(fragment)()
    }
}
