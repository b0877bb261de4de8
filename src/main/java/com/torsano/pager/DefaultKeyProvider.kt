/*
 * Supplier that forces the pager's transitionLazy value and runs DimensionUtils.check(), then
 * returns an empty string.
 */
package com.torsano.pager

import com.torsano.activity.DimensionUtils
import com.torsano.ui.pager.BaseStoryPagerActivity

internal class DefaultKeyProvider(private val fragment: BaseStoryPagerActivity) : () -> String {
    override fun invoke(): String {
        // Forces the lazy value to be created.
        fragment.transitionLazy.value
        DimensionUtils.check()
        return ""
    }
}
