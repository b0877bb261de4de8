package com.torsano.pager

import android.view.View

/** A click on the story's player actions shares the current page (SharePageAction). */
internal class SharePageClickListener(private val fragment: StoryFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        SharePageAction(fragment)()
    }
}
