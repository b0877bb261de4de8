package com.torsano.categorydetails

import com.torsano.parcel.Clip
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

internal class ClipLoader(private val activity: ClipCategoryDetailsActivity) : Function0<Clip> {
    /**
     * Reads the controller and clip id through the activity's lazies on each call; the result may
     * be Clip.EMPTY.
     */
    override fun invoke(): Clip {
        return activity.clipsControllerLazy.value.getClip(
            activity.clipIdLazy.value, true
        )
    }
}
