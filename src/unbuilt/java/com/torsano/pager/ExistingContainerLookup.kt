/*
 * Asks the holder's clips controller manager for the existing container of the clipPagerDelegate
 * scope.
 */
package com.torsano.pager

import com.torsano.ads.ScopeId

internal class ExistingContainerLookup(private val holder: ClipsHolder) {
    fun invoke(): Any? {
        return holder.clipsControllerManager.existingContainerOf(holder.clipPagerDelegate.value as ScopeId)
    }
}
