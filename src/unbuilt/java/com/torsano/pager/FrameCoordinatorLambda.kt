/*
 * Builds a FrameCoordinator on the fragment's root view; binding must be non-null when this is
 * invoked.
 */
package com.torsano.pager

import com.torsano.frame.FrameCoordinator

internal class FrameCoordinatorLambda(val fragment: StoryFragment) : Function0<FrameCoordinator> {
    override fun invoke(): FrameCoordinator = FrameCoordinator(fragment.binding!!.root, fragment.getEventLogger())
}
