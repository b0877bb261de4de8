package com.torsano.pager

import com.torsano.gesture.GestureHandler

/** StoryFragment's touch handler, made on first touch or first collection of its events. */
internal class GestureHandlerInitializer(private val fragment: StoryFragment) : () -> GestureHandler {

    override fun invoke(): GestureHandler = GestureHandler(fragment.requireContext())
}
