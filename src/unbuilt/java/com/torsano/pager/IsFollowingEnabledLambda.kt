/*
 * Reads the following-enabled flag from the fragment's arguments and gives false when the key is
 * absent. requireArguments throws if the fragment has no arguments.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment
import kotlin.jvm.internal.Lambda

class IsFollowingEnabledLambda(val fragment: StorytellerClipsFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return fragment.requireArguments()
            .getBoolean("ARG_FOLLOWING_ENABLED", false)
    }
}
