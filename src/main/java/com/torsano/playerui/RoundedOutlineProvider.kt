package com.torsano.playerui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.torsano.R

/** Rounds a view's corners by [radius] pixels; null takes the player thumbnail's corner radius. */
internal class RoundedOutlineProvider(private val radius: Float?) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val r = radius ?: view.resources.getDimension(R.dimen.storyteller_pager_thumbnail_cornerRadius)
        outline.setRoundRect(0, 0, view.width, view.height, r)
    }
}
